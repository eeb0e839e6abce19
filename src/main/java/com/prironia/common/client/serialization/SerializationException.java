package com.prironia.common.client.serialization;

/**
 * Checked failure raised when an event cannot be turned into outgoing data.
 */
public class SerializationException extends Exception {

    private static final long serialVersionUID = -3517628392146829044L;

    /**
     * Always carries a cause, since no message-only constructor exists.
     */
    public SerializationException(final String message, final Throwable cause) {
        super(message, cause);
    }

}
