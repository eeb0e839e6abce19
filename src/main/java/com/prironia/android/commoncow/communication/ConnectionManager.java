/*
 * Keeps retrying an MQTT connect on a timer until it succeeds, then idles until the connection
 * drops or the network returns. start schedules an immediate attempt. A failed attempt reschedules
 * itself every ten seconds while running, and a success notifies the callback and stops. An
 * authentication or authorization rejection calls authFailed and stops retrying. Network events
 * from the connectivity receiver decide whether a lost connection triggers a restart.
 */
package com.prironia.android.commoncow.communication;

import android.util.Log;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.MqttException;

public class ConnectionManager implements ConnectionLostObserver, ConnectivityReceiver.OnNetworkAvailableListener {

	private static String TAG = ConnectionManager.class.getName();
	private static final int RESCHEDULE_DELAY_IN_MS = 10000; // ten seconds

	/**
	 * Must be set before a lost connection, unavailable network or rejected connect, which call it
	 * without a null check; onConnected alone tolerates null.
	 */
	private volatile MqttConnectCallback connectCallback;

	private MessagingClient messagingClient;
	private Timer scheduler = null;
	volatile boolean isRunning = false;
	private boolean networkAvailable = false;

	public ConnectionManager(MessagingClient messagingClient) {
		super();
		this.messagingClient = messagingClient;
		messagingClient.setConnectionLostObserver(this);
	}

	/**
	 * Synchronized so overlapping timer tasks never connect at once; returns false for any
	 * MqttException, never rethrowing it.
	 */
	final synchronized boolean connect() {
		Log.d(TAG, MessageFormat.format("connect (isConnected = {0})", messagingClient.isConnected()));
		boolean result = false;

		try {
			messagingClient.connect();

			result = true;
		} catch (MqttException e) {
			int reasonCode = e.getReasonCode();

			switch (reasonCode) {

			case MqttException.REASON_CODE_FAILED_AUTHENTICATION:
				Log.w(TAG, "MQTT connect failed, reason: FAILED_AUTHENTICATION");
				this.connectCallback.authFailed();
				stop();
				break;
			case MqttException.REASON_CODE_NOT_AUTHORIZED:
				Log.w(TAG, "MQTT connect failed, reason: NOT_AUTHORIZED");
				this.connectCallback.authFailed();
				stop();
				break;
			default:
				Log.e(TAG, "MQTT connect failed, reason: " + reasonCode, e);
				// do not rethrow exception!
				break;
			}
		}

		return result;
	}

	final void onConnected() {

		if (connectCallback != null) {
			Log.i(TAG, "Connected to mqtt. Reconnection Manager will pause until next connection lost");
			connectCallback.connected();
		} else {
			Log.w(TAG, "We connected to mqtt, but we have no one to listen to our info");
		}

		// Called from inside the timer task, so stopping here cancels the timer that is running
		// it, which Timer allows.
		stop();
	}

	final void scheduleConnectTask(int delayInMs) {
		Log.i(TAG, "Scheduling connect task with delay: " + delayInMs);
		// Only one timer is kept at a time; the previous one is cancelled before a new one starts.
		if (this.scheduler != null) {
			this.scheduler.cancel();
		}

		TimerTask connectTask = new TimerTask() {

			@Override
			public void run() {
				// Example: two non-auth failures followed by a success give attempts at 0, 10 and
				// 20 seconds.
				if (connect()) {
					onConnected();
				} else if (isRunning) {
					scheduleConnectTask(RESCHEDULE_DELAY_IN_MS);
				}
			}
		};

		this.scheduler = new Timer("ConnectTimer", true);
		this.scheduler.schedule(connectTask, delayInMs);
	}

	// interface - ConnectionLostObserver
	@Override
	public void connectionLost(Throwable cause) {

		connectCallback.connectionLost();

		// Without network the loop stays idle until onNetworkAvailable calls start.
		if (networkAvailable) {
			Log.w(TAG, "MQTT connection lost, trying to reconnect...");
			Log.d(TAG, "Connection lost", cause);
			
			start();
		} else {
			Log.w(TAG, "MQTT connection lost (network not available)!");
			Log.d(TAG, "Connection lost", cause);
		}

	}

	@Override
	public void onNetworkAvailable() {
		Log.d(TAG, "Network available! Trying to reestablish MQTT connection...");
		networkAvailable = true;
		start();
	}

	@Override
	public void onNetworkUnavailable() {
		Log.d(TAG, "Network unavailable! Canceling reestablishing MQTT connection...");
		networkAvailable = false;
		Log.d(TAG, "Canceling reestablishing MQTT connection...");
		stop();
		connectCallback.networkUnavailable();
	}

	public void setMqttConnectCallback(MqttConnectCallback connectCallback) {
		this.connectCallback = connectCallback;
	}

	public void start() {
		if (isRunning) {
			Log.i(TAG, "Skip connection attempt - already running.");
		} else {
			isRunning = true;
			Log.d(TAG, "start");
			scheduleConnectTask(0);
		}
	}

	public void stop() {
		// A task already running still finishes its connect and will not reschedule, though a
		// success still calls onConnected.
		isRunning = false;

		if (scheduler != null) {
			scheduler.cancel();
		}
	}
}
