/*
 * Holds one process-wide configuration built from an EnvironmentParcelable and turns it into MQTT
 * connection settings. The instance comes from a lazily loaded holder class. init must run before
 * any getter that reads the environment or the topic factory, and setMqttId must run before
 * getClientId, because those fields start out null. getMqttOptions combines the environment's
 * OAuth credentials, a last-will message and a TLS socket factory built from a keystore resource
 * into one MqttConnectOptions object.
 */
package com.prironia.android.commoncow.model;

import android.util.Log;

import com.prironia.android.commoncow.communication.TrustedSslSocketFactory;
import com.prironia.common.client.serialization.BytesHelper;
import com.prironia.common.communication.TopicStringFactory;
import com.prironia.common.flavor.Flavor;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.MessageFormat;

import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Configuration helper.
 */
public class Configuration {

	private static String TAG = Configuration.class.getName();

	/**
	 * In MQTT, QoS 2 means exactly-once delivery; it is applied to the last-will message.
	 */
	private final static int DEFAULT_QOS = 2;

	private static final boolean DEFAULT_RETAINED = false;

	/**
	 * The JVM initializes InstanceHolder on first access, so the single instance is created lazily
	 * and only once, without explicit locking.
	 */
	public static Configuration getInstance(){
        return InstanceHolder.INSTANCE;
    }
	
	/**
	 * Passed to MqttConnectOptions, which reads this value as seconds.
	 */
	private static final int MQTT_CONNECTION_TIMEOUT_SECONDS = 30;
	
	private static final int START_RENTAL_TIMEOUT_MILLIS = 20000;
	
	private EnvironmentParcelable environment;

    private String version = "";

    private String mqttId;

    private TopicStringFactory topicFactory;

    /**
     * Loads a BKS keystore from the primary asset path or the fallback path and hands it to
     * TrustedSslSocketFactory as both key and trust material. Load errors are only logged, and
     * keyTrust is passed on as it is. Any exception thrown while closing the stream or building
     * the factory is rethrown as an AssertionError.
     */
    private SSLSocketFactory createSSLSocketFactory() {
		KeyStore keyTrust = null;
		InputStream keyStream = null;

		try {
			try {
				keyStream = loadResource(
						"assets/HW30MqServerClientTrust.bks",
						"HW30MqServerClientTrust.bks");
				keyTrust = KeyStore.getInstance("BKS");
				// If neither resource path is found, keyStream is null, and KeyStore.load then
				// creates an empty keystore instead of reading one.
				keyTrust.load(keyStream, "password".toCharArray());
			} catch (IOException e) {
				e.printStackTrace();
				Log.i(TAG, "format problem with keystoredata / password");
				// KeyStore.load reports a wrong password as an IOException whose cause is an
				// UnrecoverableKeyException, so the cause is checked here to log that case
				// separately.
				if (e.getCause() instanceof UnrecoverableKeyException) {
					Log.d(TAG, "password incorrect");
				}
			} catch (NoSuchAlgorithmException e) {
				Log.d(TAG, "algorithm to check integrity not found");
			} catch (CertificateException e) {
				Log.d(TAG, "Certificate not found.");
			} finally {
				if (null != keyStream){
					keyStream.close();
				}
			}

			SSLSocketFactory factory = null;

			if (keyTrust == null) {
				Log.i(TAG,
						" ***************************************** Trusted is null");
			} else {
				Log.i(TAG,
						" ***************************************** Trusted is NOT null");
			}
			if (keyTrust != null) {
				Log.i(TAG,
						"keystore " + keyTrust.size() + " "
								+ keyTrust.aliases());
			}

			factory = new TrustedSslSocketFactory(
					keyTrust, keyTrust, "password");

			return factory;
		} catch (Exception exception) {
			Log.i(TAG, "-------------- SSLSocketFactory begin ----------------");
			exception.printStackTrace();
			Log.i(TAG, "-------------- SSLSocketFactory end ----------------");
			// AssertionError is unchecked, so getMqttOptions needs no throws clause, and the
			// failure propagates straight out of building the options.
			throw new AssertionError(exception);
		}
	}

	/**
	 * Static singleton instance holder.
	 */
	@SuppressWarnings("unused")
	private static class InstanceHolder {
		static final Configuration INSTANCE = new Configuration();

		private InstanceHolder(){}
	}

    /**
     * Load file resource in assets folder.
     *
     * @param primaryPath primary resource file path to try and load
     * @param fallbackPath resource file path used in case primaryPath can not be loaded
     * @return the resource stream, or null if neither path could be loaded
     */
	private InputStream loadResource(String primaryPath, String fallbackPath) {
		InputStream stream = null;

		// The class loader is asked for the primary path first. The fallback path is tried only
		// when that lookup returns null and a fallback is given; the method returns null if both
		// lookups miss.
		stream = Configuration.class.getClassLoader()
				.getResourceAsStream(primaryPath);
		if (stream == null && fallbackPath != null) {
			Log.w(TAG, "Failed to load property= " + primaryPath);
			stream = Configuration.class.getClassLoader().getResourceAsStream(
					fallbackPath);
		}

		return stream;
	}

	/**
	 * Package-private, so callers outside the package go through getInstance; InstanceHolder can
	 * still call it because it is nested here.
	 */
	Configuration(){
	}
	
	/**
	 * @return the mqtt id, truncated to 23 characters
	 */
	public String getClientId() {
		Log.i(TAG, MessageFormat.format("Creating Android Client {0}", mqttId));
		// MQTT 3.1 limits client identifiers to 23 characters. For example, a 30-character id
		// keeps only its characters 0 to 22.
		if (mqttId.length() > 23) {
			Log.w(TAG, MessageFormat.format("Warning, clientId {0} truncated to 23 characters", mqttId));
			return mqttId.substring(0, 23);
		}
		return mqttId;
	}
	
	public String getEndpoint() {
		return environment.getSslEndpointUri();
	}
	
	public Flavor getFlavor() {
		return environment.getFlavor();
	
	}

	public String getLocationPrefix() {
		return environment.getEnvironmentLocationPrefix();
	}

	/**
	 * @return the location prefix as number, or null if it is missing
	 */
	public Long getLocationPrefixAsLong() {
		// Returns null for a null or empty prefix. Otherwise the prefix is parsed, so "39" becomes
		// 39L; a non-numeric prefix throws NumberFormatException.
		Long result = null;
		String locationPrefix = getLocationPrefix();
		if (locationPrefix != null && !locationPrefix.isEmpty()){
			result = Long.parseLong(locationPrefix);
		}
		return result;
	}

	public String getMqttId() {
		return mqttId;
	}
	
	/**
	 * Builds the connection options with the given last will.
	 */
	public MqttConnectOptions getMqttOptions(final String topic, final String willMessage) {
		MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();

		// the options for an MQTT connection
		mqttConnectOptions.setMqttVersion(3);
		// The OAuth token is sent as the MQTT user name.
		mqttConnectOptions.setUserName(getOAuthToken());
		
		// When the environment has no secret, a literal fallback password is sent instead.
		if (getOAuthTokenSecret() != null) {
			mqttConnectOptions.setPassword(getOAuthTokenSecret().toCharArray());
		} else {
			mqttConnectOptions.setPassword("secret".toCharArray());
		}
		// set clean session to true, i.e. client subscriptions will be erased.
		mqttConnectOptions.setCleanSession(true);
		mqttConnectOptions.setConnectionTimeout(MQTT_CONNECTION_TIMEOUT_SECONDS);
		// The broker publishes this payload on the topic if the client disconnects unexpectedly;
		// it is sent with QoS 2 and is not retained.
		mqttConnectOptions.setWill(topic, BytesHelper.toBytes(willMessage), DEFAULT_QOS, DEFAULT_RETAINED);
		Log.d(TAG, MessageFormat.format("Setting last will on topic {0}: {1}", topic, willMessage));

		// Each call builds a new socket factory, which reloads the keystore.
		mqttConnectOptions.setSocketFactory(createSSLSocketFactory());

		return mqttConnectOptions;
	}
	
	public String getOAuthToken() {
		return environment.getOAuthToken();
	}
	
	public String getOAuthTokenSecret() {
		return environment.getOauthTokenSecret();
	}
	
	public RegionType getRegionType() {
		return environment.getRegionType();
	}
	
	public int getStartRentalToastTimeout() {
		return START_RENTAL_TIMEOUT_MILLIS;
	}

	/**
	 * @return the topicFactory
	 */
	public TopicStringFactory getTopicFactory() {
		return topicFactory;
	}

	/**
	 * @return app version name
	 */
	public String getVersion() {
		return version;
	}

	public String getVersionInfo() {
		// For example, version "1.2" gives "Android (1.2)"; the default empty version gives
		// "Android ()".
		return MessageFormat.format("Android ({0})", version);
	}

    /**
     * Initializes configuration
     * @param environment environment specific parameters
     */
	public void init(EnvironmentParcelable environment){
		// Setting the environment also rebuilds the topic factory from that environment's user and
		// topic prefixes, so a later init call replaces both together.
		this.environment = environment;
		this.topicFactory = TopicStringFactory.createTopicFactory(
				environment.getEnvironmentUserPrefix(),
				environment.getEnvironmentTopicPrefix()
		);
	}

    /**
     * Set application specific mqtt id.
     *
     * @param mqttId the mqtt id
     */
    public void setMqttId(String mqttId) {
        this.mqttId = mqttId;
    }

    /**
     * Set app version.
     *
     * @param version app version name
     */
	public void setVersion(String version) {
		this.version = version;
	}
	
	@Override
	public String toString() {
		return "Configuration{" +
				"environment=" + environment +
				", startRentalToastTimeout=" + START_RENTAL_TIMEOUT_MILLIS +
				", version='" + version + '\'' +
				", mqttId='" + mqttId + '\'' +
				", topicFactory=" + topicFactory +
				'}';
	}
}
