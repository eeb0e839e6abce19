/*
 * Backend service contract: message and connect callbacks plus connection status, PIN-lock
 * disconnect and shutdown.
 */
package com.prironia.android.commoncow.communication;

public interface CommonBackendCommunicationServiceInterface extends
		MessageArrivedObserver, MqttConnectCallback {

	boolean isConnected();

	void disconnectAfterPinLocked();

	void shutdown() throws NetworkNotAvailableException;
}
