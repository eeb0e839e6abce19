package com.ixtatia.car2goblack.android.task;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;

/**
 * GSON deserializer for parsing LatLngBounds from the Google Directions API.
 */
public class DirectionsTask$LatLngBoundsDeserializer implements JsonDeserializer<LatLngBounds> {

	private static LatLng fromJsonObject(final JsonObject object) {
		final double lat = object.getAsJsonObject().get("lat").getAsDouble();
		final double lng = object.getAsJsonObject().get("lng").getAsDouble();
		return new LatLng(lat, lng);
	}
	
	@Override
	public LatLngBounds deserialize(final JsonElement element,
			final Type type, 
			final JsonDeserializationContext context) {
		final JsonObject southwest = element.getAsJsonObject().getAsJsonObject("southwest");
		final LatLng swLatLng = fromJsonObject(southwest);
		final JsonObject northeast = element.getAsJsonObject().getAsJsonObject("northeast");
		final LatLng neLatLng = fromJsonObject(northeast);
		return new LatLngBounds(swLatLng, neLatLng);
	}
}
