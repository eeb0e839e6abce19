/*
 * Checked exception for failures while sending to a client. It can carry a message, a cause, or
 * both, and each constructor passes these straight to Exception.
 */
package com.prironia.common.client;

public class SendToClientException extends Exception {

    private static final long serialVersionUID = 1L;

    public SendToClientException(String message) {
        super(message);
    }

    public SendToClientException(String message, Throwable cause) {
        super(message, cause);
    }

    public SendToClientException(Throwable cause) {
        super(cause);
    }
}
