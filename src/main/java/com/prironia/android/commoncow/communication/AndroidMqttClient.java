/*
 * Wraps the Paho MqttClient so that publish, subscribe, unsubscribe and disconnect post a Message
 * to a MessagePublisher handler instead of running on the caller's thread. Each instance's
 * background looper runs the queued operations one at a time in arrival order; callers return at
 * once and never learn whether an operation succeeded. connect(options) stays synchronous and
 * skips when already connected, while the no-argument connect is refused.
 */
package com.prironia.android.commoncow.communication;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.text.MessageFormat;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;

public class AndroidMqttClient extends MqttClient {

    /**
     * Package-visible so MessagePublisher logs under the same tag.
     */
    static String TAG = AndroidMqttClient.class.getName();

    /**
     * The operations that MessagePublisher.handleMessage runs.
     */
    static final int CONNECT = 0;
    static final int PUBLISH = 1;
    static final int SUBSCRIBE = 2;
    static final int UNSUBSCRIBE = 3;
    static final int DISCONNECT = 4;


    private MessagePublisher messagePublisher;
    private final MqttConnectOptions conOptions = null;

    private AndroidMqttClient(String serverURI, String clientId) throws MqttException {
        super(serverURI, clientId, null);

        createMessagePublisher();
    }

    /**
     * Rethrows any MqttException from construction as an unchecked RuntimeException.
     */
    public static AndroidMqttClient createInstance(ConnectionConfiguration config) {
        try {
            return new AndroidMqttClient(config.getEndpoint(), config.getClientId());
        }
        catch (MqttException e) {
            throw new RuntimeException(e);
        }
    }

    private void createMessagePublisher() {
        messagePublisher = new MessagePublisher(this, getNewMessageLooperInstance());
    }

    /**
     * Each client starts its own background thread; nothing quits it.
     */
    private static Looper getNewMessageLooperInstance() {
        HandlerThread handlerThread = new HandlerThread("MqttMessagePublisher", Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();

        // getLooper blocks until the started thread has created its looper, so the handler never
        // receives a null looper.
        return handlerThread.getLooper();
    }

    /**
     * Called from the CONNECT case of MessagePublisher; nothing queues CONNECT.
     */
    final void mqttConnect() throws MqttException {
        Log.i(TAG, MessageFormat.format("MqttClient connecting to {0} as {1}...", getServerURI(),
                getClientId()));
        super.connect(conOptions);
        Log.i(TAG, "MqttClient connected");
    }

    /**
     * Runs on the handler thread; a failed disconnect is logged and not rethrown.
     */
    final void mqttDisconnect() {
        try {
            super.disconnect();
            Log.i(TAG, MessageFormat.format("MqttClient {0} disconnected from {1}...", getServerURI(),
                    getClientId()));
        } catch (MqttException e) {
            Log.e(TAG, "Disconnect failed!", e);
        }
    }

    /**
     * These bypass the queued overrides so the handler thread can reach Paho directly; calling the
     * overridden methods there would only requeue the work.
     */
    final void superSubscribe(String topicFilter, int qos) throws MqttException {
        super.subscribe(topicFilter, qos);
    }

    final void superUnsubscribe(String topicFilter) throws MqttException {
        super.unsubscribe(topicFilter);
    }


    //override connect and disconnect
    @Override
    public void connect() {
        // Refused so every connect goes through the overload that takes explicit options.
        throw new UnsupportedOperationException("Not implemented.");
    }

    @Override
    public void connect(MqttConnectOptions options) throws MqttException {
        // Repeated connects while connected are ignored instead of reaching Paho.
        if (!isConnected()) {
            Log.i(TAG, MessageFormat.format("MqttClient connecting to {0} as {1}...", getServerURI(),
                    getClientId()));
            super.connect(options);
            Log.d(TAG, "MqttClient connected");
        }
        else {
            Log.i(TAG, "We are already connected, ignoring connect command");
        }
    }

    @Override
    public void disconnect() {
        Log.i(TAG, "MQTT disconnecting...");

        // obtainMessage binds the message to the publisher, so sendMessage puts it on the
        // background queue behind any earlier operations.
        Message msg = messagePublisher.obtainMessage();
        msg.what = DISCONNECT;

        messagePublisher.sendMessage(msg);
    }

    public void publish(String payload, String topic, int qos) {

        Log.d(TAG,  MessageFormat.format(
                "Publishing on topic {0} with QoS {1}: {2}",
                topic, qos, payload));

        Message msg = messagePublisher.obtainMessage();
        msg.what = PUBLISH;

        Bundle data = new Bundle();

        // The keys payload, topic and qos must match the names MessagePublisher reads back.
        data.putString("payload", payload);
        data.putString("topic", topic);
        data.putInt("qos", qos);

        msg.setData(data);

        // Returns before the publish happens; the message is dropped with a warning if the client
        // is not connected when it is handled.
        messagePublisher.sendMessage(msg);

    }

    @Override
    public void subscribe(String topic, int qos) {
        Log.d(TAG,  MessageFormat.format("Subscribing on topic {0} with QoS {1}",
                topic, qos));

        Message msg = messagePublisher.obtainMessage();
        msg.what = SUBSCRIBE;

        Bundle data = new Bundle();
        data.putString("topic", topic);
        data.putInt("qos", qos);

        msg.setData(data);

        messagePublisher.sendMessage(msg);
    }

    @Override
    public void unsubscribe(String topicFilter) {
        Log.d(TAG, "Unsubscribing from topic: " + topicFilter);

        Message msg = messagePublisher.obtainMessage();
        msg.what = UNSUBSCRIBE;

        Bundle data = new Bundle();
        data.putString("topic", topicFilter);

        msg.setData(data);

        messagePublisher.sendMessage(msg);
    }
}
