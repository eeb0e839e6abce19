/*
 * Parses JSON text into ServerBaseEvent subclasses. It uses a Gson whose ServerBaseEvent adapter
 * reads the eventType field, resolves it in the enum class given at construction and delegates to
 * that type's implementing class. Both deserialize and getEventType run a full parse and turn
 * Gson's parse failures into DeserializationException, so callers handle a single checked
 * exception.
 */
package com.prironia.common.client.serialization;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

public class ServerBaseEventDeserializer implements ObjectDeserializer<ServerBaseEvent, String> {

    private Gson gson;
    
    private ServerBaseEventTypeAdapterDeserializer serverBaseAdapter = null;

    protected ServerBaseEventDeserializer(final Class<? extends Enum> eventTypeClass) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        serverBaseAdapter = new ServerBaseEventTypeAdapterDeserializer(eventTypeClass);
        gsonBuilder.registerTypeAdapter(ServerBaseEvent.class, serverBaseAdapter);
        gson = gsonBuilder.create();
    }

    /**
     * Factory equivalent to the protected constructor; each call builds a fresh Gson and adapter.
     */
    public static ServerBaseEventDeserializer create(final Class<? extends Enum> eventTypeClass) {
        return new ServerBaseEventDeserializer(eventTypeClass);
    }

    @Override
    public ServerBaseEvent deserialize(final String json) throws DeserializationException {
        try {
            return gson.fromJson(json, ServerBaseEvent.class);
        } catch (JsonSyntaxException e) {
            throw new DeserializationException("could not deserialize server base event", e);
        } catch (JsonParseException e) {
            throw new DeserializationException("could not deserialize server base event", e);
        }
    }
    
    /**
     * Extracts the event type from the json string.
     *  
     * @param json raw data
     * @return the event type
     * @throws DeserializationException if json has no valid event type
     */
    public EventType getEventType(final String json) throws DeserializationException {
        try {
            // The whole event is built just to read its type, so an unknown type or a bad field of
            // the implementing class both fail here. The cast to EventType holds only when the
            // enum class passed to create is EventType.
            return (EventType) gson.fromJson(json, ServerBaseEvent.class).getEventType();
        } catch (JsonSyntaxException e) {
            throw new DeserializationException("could not deserialize server base event", e);
        } catch (JsonParseException e) {
            throw new DeserializationException("could not deserialize server base event", e);
        }
    }
    
}
