/*
 * Receives a notice when a connection drops, with its cause.
 */
package com.prironia.android.commoncow.communication;

public interface ConnectionLostObserver {

	void connectionLost(Throwable cause);
}
