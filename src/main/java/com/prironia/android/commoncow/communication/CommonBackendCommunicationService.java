/*
 * Bridges MQTT connection events to a driver controller and sends backend commands through a
 * MessagingClient, leaving topics and message bodies to subclasses. On connect it subscribes,
 * tells the controller, then publishes a driver-connected message carrying the version info. A
 * lost connection, an unavailable network and shutdown each report disconnected to the controller.
 * Send methods refuse to run while disconnected and throw a checked exception, but a serialization
 * failure is only logged. Incoming payloads are decoded, decompressing when the topic ends in .GZ,
 * and handed to the string overload of messageArrived.
 */
package com.prironia.android.commoncow.communication;

import android.util.Log;

import com.prironia.android.commoncow.model.Configuration;
import com.prironia.android.cow.util.measurements.MeasurementsIdentifier;
import com.prironia.android.cow.util.measurements.TimeMeasurementManager;
import com.prironia.android.commoncow.workflow.CommonDriverController;
import com.prironia.common.client.serialization.BytesHelper;
import com.prironia.common.client.serialization.SerializationException;
import com.prironia.common.communication.TopicStringFactory;

import java.text.MessageFormat;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public abstract class CommonBackendCommunicationService<DC extends CommonDriverController>
		implements CommonBackendCommunicationServiceInterface {

	private static String TAG = CommonBackendCommunicationService.class.getName();

	/**
	 * MQTT QoS 2, exactly-once delivery, used for every publish here.
	 */
	protected static final int DEFAULT_QOS = 2;
	/**
	 * MQTT QoS 0, at most once.
	 */
	protected static final int SUBSCRIPTION_QOS = 0;

	/**
	 * Must be set through setDriverController before any callback or send; the callbacks call it
	 * without a null check.
	 */
	protected DC driverController;

	protected final TopicStringFactory topicFactory;
	protected MessagingClient messagingClient;

	protected abstract String getDriverConnectedMessage(String version) throws SerializationException;

	protected abstract String getDriverConnectedTopic();

	protected abstract void subscribeToTopics();

	protected abstract void publishDisconnectMessage();

	protected abstract String getUsageTopic();

	protected abstract String getStartVehicleRentJson(String pin, String lvc, String vin, long accountId,
			Integer featureVersion) throws SerializationException;

	protected abstract String getRequestLvcMessage(String vin) throws SerializationException;

	public CommonBackendCommunicationService(MessagingClient messagingClient) {
		this.messagingClient = messagingClient;
		this.topicFactory = getConfiguration().getTopicFactory();
	}

	@Override
	public final void authFailed() {
		Log.e(TAG, "Authentification failure.");

		driverController.connectionNotAuthorized();
	}

	@Override
	public final void connected() {
		try {

			final String connectTopic = getDriverConnectedTopic();
			Log.i(TAG, MessageFormat.format("Connecting, topic = {0}",
                            connectTopic));

			subscribeToTopics();

			driverController.connected();

			// A serialization failure here is logged after the subscriptions and controller
			// notification have already happened.
			String connectMessage = getDriverConnectedMessage(getConfiguration().getVersionInfo());

			messagingClient.publish(connectMessage,
                                     connectTopic,
                                     CommonBackendCommunicationService.DEFAULT_QOS);


		} catch (SerializationException e) {
			Log.e(TAG, "Failed to send DRIVER CONNECT!", e);
		}
	}

	@Override
	public final void connectionLost() {
		driverController.disconnected();
	}

	@Override
	public final boolean isConnected() {
		// False when no client was given, instead of throwing.
		return messagingClient != null ? messagingClient.isConnected() : false;
	}

    // payloads on topics ending in ".GZ" are compressed
    public final void messageArrived(String topic, MqttMessage mqttMessage) {
        // Example: a payload on topic a/b.GZ is decompressed, while one on a/b.gz is not, because
        // endsWith is case-sensitive.
        String message = topic.endsWith(".GZ") ?
                BytesHelper.decompress(mqttMessage.getPayload()) :
                BytesHelper.toString(mqttMessage.getPayload());

        messageArrived(topic, message);
    }

	@Override
	public final void networkAvailable() {
	}

	@Override
	public final void disconnectAfterPinLocked() {
		Log.i(TAG, "Disconnect requested.");

		if (!isConnected()) {
			Log.i(TAG, "Disconnect not necessary - already disconnected.");
		} else {
			// The controller is told disconnected right after this call, without waiting for the
			// client to confirm.
			messagingClient.disconnect();

			driverController.disconnected();

			Log.i(TAG, "Disconnect successful");

			// give the MQTT disconnect time to finish
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				Log.e(TAG, "Failed to sleep after disconnect!", e);
			}

			Log.i(TAG, "We have lost our token, so we need to re-authenticate");
			// Ends with connectionNotAuthorized on the controller, after disconnected was already
			// reported.
			authFailed();
		}
	}

	@Override
	public final void networkUnavailable() {
		driverController.disconnected();
	}

	public final void sendShowLvcAction(String vin) throws ClientNotConnectedException {
		Log.d(TAG, "sendShowLvcAction, vin = " + vin);

		// Checked before serialization, so a disconnected client fails fast without building the
		// message.
		if (!this.isConnected()) {
			throw new ClientNotConnectedException("showLvc could not be performed because client not connected ");
		}

		try {
			String showLvcMessage = getRequestLvcMessage(vin);
			String usageTopic = getUsageTopic();

			messagingClient.publish(
					showLvcMessage,
					usageTopic,
                    CommonBackendCommunicationService.DEFAULT_QOS);

		} catch (SerializationException e) {
			Log.e(TAG, "Failed to send SHOWLVC command", e);
		}
	}

	public final void sendStartVehicleRentAction(String pin, String lvc, String vin, long accountId, Integer featureVersion)
			throws ClientNotConnectedException {

	    Log.d(TAG, "sendStartVehicleRentAction, vin = " + vin + ", accountId = " + accountId);

		if (!this.isConnected()) {
			throw new ClientNotConnectedException("startVehicleRent could not be performed because client not connected");
		}

		try {
			String json = getStartVehicleRentJson(pin, lvc, vin, accountId, featureVersion);
			String usageTopic = getUsageTopic();

            messagingClient.publish(
                    json,
                    usageTopic,
                    CommonBackendCommunicationService.DEFAULT_QOS);

			// The START_RENTAL timer is recreated and started only after publish returns without a
			// serialization failure.
			TimeMeasurementManager
					.getInstance()
					.forceCreate(MeasurementsIdentifier.START_RENTAL)
					.start();

		} catch (SerializationException e) {
			Log.e(TAG, "Failed to send STARTVEHICLERENT command", e);
		}
	}

	public final void setDriverController(DC driverController) {
		this.driverController = driverController;
	}

	@Override
	public final void shutdown() {
		// The disconnect message is sent only while connected; the controller notification and
		// client shutdown happen either way.
		if (isConnected()) {
			Log.i(TAG, "Shutting down, sending driver disconnect...");
			publishDisconnectMessage();
		}

		driverController.disconnected();
		messagingClient.shutdown();
	}

	protected final Configuration getConfiguration() {
		return Configuration.getInstance();
	}
}
