/*
 * Runs the MQTT operations that AndroidMqttClient queues, one message at a time on that client's
 * background looper. Each case reads its arguments from the message Bundle and acts only if the
 * client is connected; otherwise it logs a warning and drops the work, and nothing is retried. A
 * publish blocks until delivery completes, so later queued operations wait behind it.
 */
package com.prironia.android.commoncow.communication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.prironia.common.client.serialization.BytesHelper;

import java.text.MessageFormat;

import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;

final class MessagePublisher extends Handler {

	/**
	 * The client whose super methods the handler calls.
	 */
	final AndroidMqttClient client;

	public MessagePublisher(AndroidMqttClient client, Looper looper) {

		super(looper);

		this.client = client;
	}

	@Override
	public void handleMessage(Message msg) {
		synchronized (this) {
			try {
				// Codes without a case are ignored silently.
				switch (msg.what) {
				case AndroidMqttClient.CONNECT:
					if (!client.isConnected()) {
						client.mqttConnect();
					}
					break;
				case AndroidMqttClient.PUBLISH:
					Bundle data = msg.getData();

					final String topic = data.getString("topic");
					final int qos = data.getInt("qos");
					final String payload = data.getString("payload");

					if (client.isConnected()) {
						MqttMessage message = new MqttMessage(
								BytesHelper.toBytes(payload));
						MqttTopic destination = client.getTopic(topic);

						message.setQos(qos);
						MqttDeliveryToken token = destination
								.publish(message);
						// With QoS 2 this waits for the full exchange with the broker, holding up
						// the queue.
						token.waitForCompletion();

						Log.i(AndroidMqttClient.TAG, MessageFormat.format(
                                "Published message on topic {0} with QoS {1}: {2}",
                                topic, qos, payload));
					} else {
						Log.w(AndroidMqttClient.TAG,  MessageFormat.format(
                                "Client not connected! Failed to publish message on topic {0} with QoS {1}: {2}",
                                topic, qos, payload));
					}

					break;
				case AndroidMqttClient.SUBSCRIBE:

					// Reuses the Bundle variable declared in the PUBLISH case, which switch
					// scoping allows.
					data = msg.getData();
					final String subTopic = data.getString("topic");
					final int subQoS = data.getInt("qos");

					if (client.isConnected()) {
						client.superSubscribe(subTopic, subQoS);
						Log.i(AndroidMqttClient.TAG, MessageFormat.format(
								"Subscribed on topic {0} with QoS {1}",
								subTopic, subQoS));
					} else {
						Log.w(AndroidMqttClient.TAG, MessageFormat.format(
                                "Client not connected! Failed to subscribe to topic {0} with QoS {1}",
                                subTopic, subQoS));
					}
					break;
				case AndroidMqttClient.UNSUBSCRIBE:
					Bundle bundle = msg.getData();
					final String unsubscribeTopic = bundle.getString("topic");
					if (client.isConnected()) {
						client.superUnsubscribe(unsubscribeTopic);
						Log.i(AndroidMqttClient.TAG, "Unsubscribed from topic: "
								+ unsubscribeTopic);
					} else {
						Log.w(AndroidMqttClient.TAG,
								"Client not connected! Failed to unsubscribe from topic: "
										+ unsubscribeTopic);
					}
					break;
				case AndroidMqttClient.DISCONNECT:
					if (client.isConnected()) {
						client.mqttDisconnect();
					}
					break;
				}
			} catch (Exception e) {
                Log.e(AndroidMqttClient.TAG, MessageFormat.format(
                        "Error while handling message: {0}!", msg.what), e);
			}
		}
	}
}
