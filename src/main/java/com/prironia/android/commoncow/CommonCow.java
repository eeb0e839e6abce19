/*
 * Base for a CoW: subclasses supply the connect topic, last-will message and their own services,
 * and init builds the shared MQTT plumbing. The first init call fills the Configuration singleton
 * and derives the MQTT id. It then creates a MessagingClient and a ConnectionManager around it,
 * runs the subclass hook, configures and starts the connection, and registers the manager with the
 * ConnectivityReceiver. Any later init call only recomputes the MQTT id and reconfigures the
 * connection.
 */
package com.prironia.android.commoncow;

import android.content.Context;
import android.util.Log;

import com.prironia.android.commoncow.communication.ConnectionConfiguration;
import com.prironia.android.commoncow.communication.ConnectionManager;
import com.prironia.android.commoncow.communication.ConnectivityReceiver;
import com.prironia.android.commoncow.communication.MessagingClient;
import com.prironia.android.commoncow.model.Configuration;
import com.prironia.android.commoncow.model.EnvironmentParcelable;
import com.prironia.android.commoncow.util.MqttId;
import com.prironia.common.client.serialization.SerializationException;

import java.text.MessageFormat;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public abstract class CommonCow {

	private static final String TAG = CommonCow.class.getName();

	protected Configuration configuration;

	protected ConnectionManager connectionManager;

	private ConnectivityReceiver connectivityReceiver;

    protected MessagingClient messagingClient;

	protected boolean initialized = false;

	/**
	 * Appears only in log lines within this class.
	 */
	protected final long id;

	protected abstract String getConnectTopic();

	protected abstract String getLastWillMessage() throws SerializationException;

	protected abstract void initCowSpecificServices(Context context);

    public CommonCow(long id) {
        this.id = id;
    }

	/**
	 * Derives the MQTT id from the environment and writes it into the configuration field, so that
	 * field must already be assigned.
	 */
	private void initMqttId(EnvironmentParcelable environment) {
		String mqttId = MqttId.getMqttId(environment);
		configuration.setMqttId(mqttId);
	}

	private void refreshConfig(EnvironmentParcelable environment) {
		Log.i(TAG, "Already initialized, we will refresh only the mqtt connection");
		initMqttId(environment);
		configureConnection();
	}

	/**
	 * Builds the client config from the configuration's client id and endpoint, adds the subclass
	 * topic and last will to the MQTT options, then starts the connection manager; any exception,
	 * including a failed last-will serialization, is only logged, so a failure before start leaves
	 * the manager unstarted.
	 */
	protected final void configureConnection() {
		try {
			ConnectionConfiguration connectionConfig = new ConnectionConfiguration(configuration.getClientId(), configuration.getEndpoint());

			final String lastWill = getLastWillMessage();
			final String connectTopic = getConnectTopic();

			final MqttConnectOptions options = configuration.getMqttOptions(connectTopic, lastWill);

			messagingClient.configureConnection(connectionConfig, options);

			connectionManager.start();
		} catch (Exception e) {
			Log.e(TAG, "Unable to configure the connection", e);
		}
	}

	protected final Configuration getConfiguration() {
		return Configuration.getInstance();
	}

	/**
	 * Created lazily on first use; later calls return the same receiver.
	 */
	protected final ConnectivityReceiver getConnectivityReceiver() {
		if (connectivityReceiver == null) {
			connectivityReceiver = new ConnectivityReceiver();
		}
		return connectivityReceiver;
	}

	public final void init(String version, Context context, EnvironmentParcelable environment) {

		// The version and context arguments are used only on the first call.
		if (initialized) {
			refreshConfig(environment);
		}

		else {
			Log.i(TAG, "Initializing CoW...; id: " + id);

			getConfiguration().init(environment);
			this.configuration = getConfiguration();

			// create mqttId
			initMqttId(environment);

			// Set before the client exists, so any later init call takes the refresh path.
			initialized = true;

			// set version
			getConfiguration().setVersion(version);

			Log.d(TAG, MessageFormat.format("Configuration = {0}", getConfiguration()));

			// create messaging client
			messagingClient = new MessagingClient();

			connectionManager = new ConnectionManager(messagingClient);

			initCowSpecificServices(context);

			// Configures the client before the connectivity receiver can start a connect attempt,
			// which would otherwise find no client and count as connected.
			configureConnection();

            // From here on, network availability changes drive the manager's start and stop.
            getConnectivityReceiver().setOnNetworkAvailableListener(connectionManager);
            getConnectivityReceiver().bind(context);

			Log.d(TAG, "CoW initialized; id: " + id);
		}
	}
}
