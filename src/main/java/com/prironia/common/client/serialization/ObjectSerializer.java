package com.prironia.common.client.serialization;

public interface ObjectSerializer<T, I> {

    T serialize(final I serializable) throws SerializationException;

}
