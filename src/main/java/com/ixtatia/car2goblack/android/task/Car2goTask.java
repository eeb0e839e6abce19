package com.ixtatia.car2goblack.android.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Keeps the Context only so subclasses can resolve string resources, such as request URLs, from
 * the background thread.
 */
public abstract class Car2goTask<T> extends AsyncTask<Void, Void, T> {

	private final Context context;

	public Car2goTask(Context context) {
		this.context = context;
	}

	protected String getString(int resourceId) {
		return context.getString(resourceId);
	}
	

	/**
	 * GSON deserializer for parsing LatLngs from the Car2go API.
	 */
	public static class LatLngDeserializer implements JsonDeserializer<LatLng> {

		protected LatLngDeserializer() {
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
			// LatLng takes latitude first, so the two array items are swapped here.
			return new LatLng(lat, lng);
		}
	}
}
