/*
 * Gson deserializer that turns a JSON string into the constant with exactly that name from the
 * enum class given at construction, and returns it as an IEventType.
 */
package com.prironia.common.client.serialization;

import com.prironia.common.client.IEventType;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class EventTypeAdapterDeserializer implements JsonDeserializer<IEventType> {
    
    private Class<? extends Enum> eventTypeClass;
    
    public EventTypeAdapterDeserializer(final Class<? extends Enum> eventTypeClass) {
        this.eventTypeClass = eventTypeClass;
    }

    @Override
    public IEventType deserialize(final JsonElement json, final Type type, final JsonDeserializationContext context) {
        // Enum.valueOf throws IllegalArgumentException for an unknown name. The cast needs the
        // enum class to implement IEventType, otherwise a ClassCastException follows.
        return (IEventType) Enum.valueOf(eventTypeClass, json.getAsString());
    }

}
