/*
 * Checked exception the send methods of CommonBackendCommunicationService throw when no connection
 * exists at call time, before any message is built.
 */
package com.prironia.android.commoncow.communication;

public class ClientNotConnectedException extends Exception {

	private static final long serialVersionUID = 2222978720175374385L;

	public ClientNotConnectedException() {
		super();
	}

	public ClientNotConnectedException(String detailMessage) {
		super(detailMessage);
	}

	public ClientNotConnectedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ClientNotConnectedException(Throwable throwable) {
		super(throwable);
	}
}
