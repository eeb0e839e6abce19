/*
 * Checked exception that deserializers raise when input cannot be turned into an object.
 * ServerBaseEventDeserializer wraps Gson parse errors in it and keeps the original error as the
 * cause.
 */
package com.prironia.common.client.serialization;

public class DeserializationException extends Exception {

    private static final long serialVersionUID = 6658273751510491036L;

    public DeserializationException() {
    }

    public DeserializationException(final String message) {
        super(message);
    }

    public DeserializationException(final String message, final Throwable cause) {
        super(message, cause);
    }

    public DeserializationException(final Throwable cause) {
        super(cause);
    }

}
