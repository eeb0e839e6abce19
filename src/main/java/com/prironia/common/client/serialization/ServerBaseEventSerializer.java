/*
 * Serializes any ServerBaseEvent to JSON. At construction it registers one shared pass-through
 * adapter for the implementing class of each EventType that has one. serialize builds a Gson from
 * that builder on each call and turns any failure into SerializationException.
 */
package com.prironia.common.client.serialization;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ServerBaseEventSerializer implements ObjectSerializer<String, ServerBaseEvent> {

    private GsonBuilder gsonBuilder = new GsonBuilder();

    protected ServerBaseEventSerializer() {
        final ServerBaseEventTypeAdapterSerializer serverBaseAdapter = new ServerBaseEventTypeAdapterSerializer();

        // Types whose getImpl is null get no adapter, so Gson serializes such classes with its
        // default reflection.
        for (final EventType eventType : EventType.values()) {
            if (eventType.getImpl() != null) {
                gsonBuilder.registerTypeAdapter(eventType.getImpl(), serverBaseAdapter);
            }
        }

    }

    public static ServerBaseEventSerializer create() {
        return new ServerBaseEventSerializer();
    }

    @Override
    public String serialize(final ServerBaseEvent serverBaseEvent) throws SerializationException {
        try {
            Gson gson = gsonBuilder.create();
            return gson.toJson(serverBaseEvent);
        } catch (Exception em) {
            throw new SerializationException("could not serialize server base event object", em);
        }
    }
}
