package com.ixtatia.car2goblack.android.task;

import com.ixtatia.car2goblack.android.model.Route;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.maps.android.PolyUtil;

import java.lang.reflect.Type;

/**
 * GSON deserializer for parsing polylines from the Google Directions API.
 * Uses the PolyUtil to decode the points to waypoints.
 */
public class DirectionsTask$PolylineDeserializer implements JsonDeserializer<Route.Polyline> {

	@Override
	public Route.Polyline deserialize(final JsonElement element,
			final Type type, 
			final JsonDeserializationContext context) {
		final Route.Polyline polyline = new Route.Polyline();
		final String points = element.getAsJsonObject().get("points").getAsString();
		polyline.addAll(PolyUtil.decode(points));
		return polyline;
	}
}
