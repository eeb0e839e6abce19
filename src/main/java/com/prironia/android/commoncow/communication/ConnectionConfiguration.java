package com.prironia.android.commoncow.communication;

/**
 * Who connects to which broker: the MQTT client id and the server URI.
 */
public class ConnectionConfiguration {

	/**
	 * Both values are stored as given, with no check for null or empty.
	 */
	private final String clientId;

	private final String endpoint;

	public ConnectionConfiguration(String clientId, String endpoint) {
		this.clientId = clientId;
		this.endpoint = endpoint;
	}

	public String getClientId() {
		return clientId;
	}

	public String getEndpoint() {
		return endpoint;
	}
}
