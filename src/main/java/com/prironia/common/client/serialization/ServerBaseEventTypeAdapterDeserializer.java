/*
 * Gson deserializer that picks the concrete event class from the JSON itself. It reads the
 * eventType string, resolves it to a constant of the configured enum class and parses the same
 * element again as that constant's getImpl class. The last resolved type is kept in a field for
 * getEventType, so one instance carries state from call to call.
 */
package com.prironia.common.client.serialization;

import com.prironia.common.client.IEventType;
import com.prironia.common.client.ServerBaseEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class ServerBaseEventTypeAdapterDeserializer implements JsonDeserializer<ServerBaseEvent> {

    /**
     * Holds the type from the most recent deserialize call and is reset to null at its start, so
     * it stays null after a failed lookup.
     */
    private IEventType eventType = null;

    private Class<? extends Enum> eventTypeClass;
    
    public ServerBaseEventTypeAdapterDeserializer(final Class<? extends Enum> eventTypeClass) {
        this.eventTypeClass = eventTypeClass;
    }

    @Override
    public ServerBaseEvent deserialize(final JsonElement element, final Type type, final JsonDeserializationContext context)
            {
        eventType = null;
        final JsonObject obj = element.getAsJsonObject();
        final JsonElement jsonElementType = obj.get("eventType");

        if (jsonElementType == null) {
            // A missing eventType field is rejected before any lookup, since no implementing class
            // could be chosen.
            throw new JsonParseException("type must be defined for server base event");
        }

        try {
            eventType = (IEventType) Enum.valueOf(eventTypeClass, jsonElementType.getAsString());
            return deserializeServerBaseType(element, eventType);
        } catch (Exception ieae) {
            throw new JsonParseException("invalid eventType=" + eventType, ieae);
        }
    }

    private ServerBaseEvent deserializeServerBaseType(final JsonElement element, final IEventType eventType) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // A fresh Gson without the ServerBaseEvent adapter keeps the concrete parse from recursing
        // into this class. The IEventType adapter fills fields declared as IEventType from the
        // same enum class.
        gsonBuilder.registerTypeAdapter(IEventType.class, new EventTypeAdapterDeserializer(eventTypeClass));
        final Gson gson = gsonBuilder.create();
        final Class<?> clazz = eventType.getImpl();

        if (clazz == null) {
            throw new IllegalArgumentException("Cannot deserialize, implementing class for " + eventType + " is null.");
        }

        return (ServerBaseEvent) gson.fromJson(element, clazz);
    }

    public IEventType getEventType() {
        return eventType;
    }
}
