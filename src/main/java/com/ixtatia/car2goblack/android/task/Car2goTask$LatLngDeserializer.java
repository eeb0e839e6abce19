package com.ixtatia.car2goblack.android.task;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * GSON deserializer for parsing LatLngs from the Car2go API.
 */
public class Car2goTask$LatLngDeserializer implements JsonDeserializer<LatLng> {

	protected Car2goTask$LatLngDeserializer() {
	}

	@Override
	public LatLng deserialize(final JsonElement element,
			final Type type, 
			final JsonDeserializationContext context) {
		// The coordinates arrive as a JsonArray [lng, lat, ...];
		// only the first two items are used
		final JsonArray jArray = element.getAsJsonArray();
		final double lng = jArray.get(0).getAsDouble();
		final double lat = jArray.get(1).getAsDouble();
		return new LatLng(lat, lng);
	}
}
