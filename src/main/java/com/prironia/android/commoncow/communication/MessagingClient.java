package com.prironia.android.commoncow.communication;

import android.util.Log;

import com.prironia.common.client.serialization.BytesHelper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * Wrapper for the Eclipse Paho implementation of an (MQTT) client
 */
public class MessagingClient implements MqttCallback {

	/**
	 * In seconds. Each locked operation waits at most this long. If it times out, the operation
	 * does nothing, and connect throws instead.
	 */
	private static final int LOCK_TIMEOUT = 2;

	private static String TAG = MessagingClient.class.getName();

	private AndroidMqttClient androidMqttClient;

	private final ReentrantLock connectionAttemptLock = new ReentrantLock();

	private ConnectionLostObserver connectionLostObserver;

	private MessageArrivedObserver messageArrivedObserver;

	private MqttConnectOptions options;

	/**
	 * Caller must hold connectionAttemptLock. The callback is cleared so a discarded client can no
	 * longer report into this wrapper.
	 */
	private void closeAndroidMqttClient() {

		if (androidMqttClient != null) {
			if (androidMqttClient.isConnected()) {
				androidMqttClient.disconnect();
			}
			androidMqttClient.setCallback(null);
			androidMqttClient = null;
		}
	}

	private boolean tryLock() {

		boolean lockSuccess = false;
		try {
			boolean lockAcquired = connectionAttemptLock.tryLock(LOCK_TIMEOUT, TimeUnit.SECONDS);
			if (lockAcquired) {
				lockSuccess = true;
			}else {
				Log.w(TAG, "Could not obtain lock within lock timeout!");
			}
		}catch (InterruptedException e) {
			// An interrupt while waiting counts as a failed lock.
			e.printStackTrace();
		}
		return lockSuccess;
	}

	/**
	 * Configure connection to (MQTT) broker
	 * <p>
	 * 
	 * @param connectionConfiguration
	 *            configuration for the broker connection
	 * @param options
	 *            options used when connecting
	 */
	public void configureConnection(ConnectionConfiguration connectionConfiguration, MqttConnectOptions options) {

		// If the lock is busy, the new configuration is dropped and the old client stays.
		if (tryLock()) {
			try {
				// The old client is closed first, so only one client at a time has this object as
				// its callback.
				closeAndroidMqttClient();
				this.options = options;
				androidMqttClient = AndroidMqttClient.createInstance(connectionConfiguration);
				androidMqttClient.setCallback(this);
			}finally {
				connectionAttemptLock.unlock();
			}
		}
	}

	/**
	 * Connect to the default broker endpoint
	 * <p>
	 * 
	 * @throws MqttException
	 *             if anything happens, also when the lock is busy or the connection is not configured
	 */
	public void connect() throws MqttException {

		if (tryLock()) {
			try {
				if (androidMqttClient != null && options != null) {
					// This modifies the caller's options object, forcing a clean session on every
					// connect.
					options.setCleanSession(true);
					androidMqttClient.connect(options);
					return;
				}
			}finally {
				connectionAttemptLock.unlock();
			}
		}
		// Reached when the lock is busy or the client or options are unset. A successful connect
		// returns before this, and the finally still unlocks.
		throw new MqttException(MqttException.REASON_CODE_CLIENT_EXCEPTION);
	}

	@Override
	public void connectionLost(Throwable ex) {

		if (connectionLostObserver != null) {
			connectionLostObserver.connectionLost(ex);
		}
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken deliveryToken) {

		// Only logs the token; no observer is told about completed deliveries.
		try {
			boolean complete = deliveryToken.isComplete();
			Log.d(TAG, "deliveryToken.isComplete() -> " + complete);
			MqttMessage msg = deliveryToken.getMessage();
			Log.d(TAG, "deliveryToken.getMessage -> " + msg);
			if (msg != null) {
				byte[] payload = msg.getPayload();
				Log.d(TAG, "msg.getPayload -> " + Arrays.toString(payload));
				String payloadStr = BytesHelper.toString(payload);
				Log.d(TAG, "BytesHelper.toString(payload) -> " + payloadStr);

				int qos = msg.getQos();
				Log.d(TAG, "msg.getQos -> " + qos);
			}
		}catch (MqttException e) {
			Log.e(TAG, "Failed to evaluate MQTT delivery token", e);
		}
	}

	/**
	 * Disconnect client from the broker
	 */
	public void disconnect() {

		if (tryLock()) {
			try {
				if (androidMqttClient != null) {
					androidMqttClient.disconnect();
				}
			}finally {
				connectionAttemptLock.unlock();
			}
		}
	}

	/**
	 * Check status of the client
	 * <p>
	 * 
	 * @return true if the client is connected with a broker
	 */
	public boolean isConnected() {

		// Not guarded by the lock, so it never waits behind a connect in progress.
		if (androidMqttClient != null) {
			return androidMqttClient.isConnected();
		}
		return false;
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) {

		if (messageArrivedObserver != null) {
			String msg = null;
			// Case-sensitive suffix; only these topics carry compressed payloads.
			if (topic.endsWith(".GZ")) {
				byte[] payload = message.getPayload();
				msg = BytesHelper.decompress(payload);
			}else {
				msg = BytesHelper.toString(message.getPayload());
			}
			messageArrivedObserver.messageArrived(topic, msg);
		}
	}

	/**
	 * Publish a message to a topic
	 * <p>
	 * 
	 * @param message
	 *            to send
	 * @param topic
	 *            to send message to
	 * @param qos
	 *            the quality of service
	 */
	public void publish(String message, String topic, int qos) {

		// A busy lock drops the message, leaving only the timeout warning in the log.
		if (tryLock()) {
			try {
				if (androidMqttClient != null) {
					androidMqttClient.publish(message, topic, qos);
				}else {
					Log.w(TAG, "Unable to publish message, since mqtt client not set");
				}
			}finally {
				connectionAttemptLock.unlock();
			}
		}
	}

	public void setConnectionLostObserver(ConnectionLostObserver connectionLostObserver) {

		this.connectionLostObserver = connectionLostObserver;
	}

	public void setMessageArrivedObserver(MessageArrivedObserver messageArrivedObserver) {

		this.messageArrivedObserver = messageArrivedObserver;
	}

	/**
	 * Shutdown connection to MQTT broker
	 */
	public void shutdown() {

		if (tryLock()) {
			try {
				closeAndroidMqttClient();
			}finally {
				connectionAttemptLock.unlock();
			}
		}
	}

	/**
	 * Subscribe to a topic
	 * <p>
	 * 
	 * @param topic
	 *            to subscribe
	 * @param qos
	 *            the quality of service
	 */
	public void subscribe(String topic, int qos) {

		if (tryLock()) {
			try {
				if (androidMqttClient != null) {
					androidMqttClient.subscribe(topic, qos);
				}else {
					Log.w(TAG, "Unable to subscribe, since mqtt client not set");
				}
			}finally {
				connectionAttemptLock.unlock();
			}
		}
	}

	/**
	 * Unsubscribe from a topic
	 * <p>
	 * 
	 * @param topic
	 *            to unsubscribe
	 */
	public void unsubscribe(String topic) {

		if (tryLock()) {
			try {
				if (androidMqttClient != null) {
					androidMqttClient.unsubscribe(topic);
				}else {
					Log.w(TAG, "Unable to unsubscribe, since mqtt client not set");
				}
			}finally {
				connectionAttemptLock.unlock();
			}
		}
	}
}
