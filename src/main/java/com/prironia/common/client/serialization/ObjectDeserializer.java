package com.prironia.common.client.serialization;

public interface ObjectDeserializer<T, I> {

    T deserialize(final I in) throws DeserializationException;

}
