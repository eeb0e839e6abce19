/*
 * Gson serializer that writes an event with a new default Gson for the given type. That Gson has
 * no adapter registered, so serializing does not call back into this adapter and cannot recurse.
 */
package com.prironia.common.client.serialization;

import com.prironia.common.client.ServerBaseEvent;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class ServerBaseEventTypeAdapterSerializer implements JsonSerializer<ServerBaseEvent> {

    @Override
    public JsonElement serialize(final ServerBaseEvent serverBaseEvent, final Type type, final JsonSerializationContext context) {
        return new Gson().toJsonTree(serverBaseEvent, type);
    }

}
