package com.prironia.android.commoncow.communication;

/**
 * Mqtt connect callback
 * <p>
 */
public interface MqttConnectCallback {

	/**
	 * Auth process failed
	 */
	public void authFailed();

	/**
	 * Mqtt client connected to server
	 */
	public void connected();

	/**
	 * Mqtt client disconnected from server
	 */
	public void connectionLost();

	/**
	 * Network got available
	 */
	public void networkAvailable();

	/**
	 * Network not available
	 */
	public void networkUnavailable();
}
