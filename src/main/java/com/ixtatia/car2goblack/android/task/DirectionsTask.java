/*
 * Fetches a route between two points from the Google Directions API on a background thread and
 * hands it to the subclass through onRoute. doInBackground builds the request URL from the two
 * LatLngs and the travel mode, then parses the JSON with Gson using the two nested deserializers.
 * onPostExecute picks the first route when the status is OK. A walking request over 2000 m yields
 * onRoute(null) with no network call, while a network or parse failure cancels the task, so
 * onRoute is not called at all.
 */
package com.ixtatia.car2goblack.android.task;

import android.os.AsyncTask;

import com.ixtatia.car2goblack.android.model.Route;
import com.ixtatia.car2goblack.android.util.LocationUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.maps.android.PolyUtil;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Locale;

public abstract class DirectionsTask extends AsyncTask<LatLng, Void, DirectionsTask.DirectionsResponse> {

	private static final String TAG = DirectionsTask.class.getName();
	
	/**
	 * Placeholders in order: origin latitude and longitude, destination latitude and longitude,
	 * language code, and the lowercase travel mode.
	 */
	private static final String DIRECTIONS_API_URL = 
			"https://maps.googleapis.com/maps/api/directions/json?origin=%f,%f&destination=%f,%f&sensor=true&language=%s&mode=%s";
	
	private TravelMode travelMode;
	
	public DirectionsTask(TravelMode travelMode) {
		this.travelMode = travelMode;
	}
	
	@Override
	protected final DirectionsResponse doInBackground(final LatLng... latLngs) {
		// Expects at least two points, with index 0 as the origin and index 1 as the destination;
		// fewer throws ArrayIndexOutOfBoundsException.
		final LatLng origin = latLngs[0];
		final LatLng end = latLngs[1];
		
		final float distance = LocationUtil.distanceBetween(origin, end);
		// Walking routes are only requested for destinations up to 2000 m away
		if (travelMode == TravelMode.WALKING && distance > 2000) {
			return null;
		}
		
		DirectionsResponse response;
		try {
			// Locale.ENGLISH keeps %f writing a dot, so 52.5 becomes 52.500000 even on a device
			// whose locale would write 52,500000. The language parameter still follows the device
			// locale, and WALKING becomes mode=walking.
			final String requestUrl = String.format(Locale.ENGLISH, 
					DIRECTIONS_API_URL, 
					origin.latitude,
					origin.longitude,
					end.latitude,
					end.longitude,
					Locale.getDefault().getLanguage(),
					travelMode.name().toLowerCase(Locale.ENGLISH));
			final URL url = new URL(requestUrl); 
			final URLConnection conn = url.openConnection(); 
			try (InputStreamReader inputStream = new InputStreamReader(conn.getInputStream())) {
				// The naming policy maps Java fields to underscore-separated JSON keys, and the
				// adapters turn bounds objects and encoded polylines into Maps types.
				final Gson gson = new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.registerTypeAdapter(LatLngBounds.class, new LatLngBoundsDeserializer())
				.registerTypeAdapter(Route.Polyline.class, new PolylineDeserializer())
				.create();
				response = gson.fromJson(inputStream, DirectionsResponse.class);
			}
			// Gson returns null for an empty body, so that case takes the same failure path as
			// malformed JSON.
			if (response == null) {
				throw new JsonSyntaxException("Empty response");
			}
		} catch (IOException | JsonSyntaxException e) {
			// Cancel the task to avoid calling onPostExecute()
			cancel(false);
			response = null;
		}
		return response;
	}
	
	@Override
	protected final void onPostExecute(DirectionsResponse response) {
		if (response == null) {
			onRoute(null);
		} else {
			// Only OK delivers a route, always the first one; every other status ends without
			// calling onRoute.
			switch(response.status) {
			case OK:
				final Route route = response.routes.get(0);
				onRoute(route);
				break;
			default:
				break;
			}
		}
	}

	protected abstract void onRoute(Route route);

	public enum TravelMode {
		DRIVING,
		WALKING
	}

	/**
	 * Gson fills these fields, and it matches the status enum by constant name, so the names must
	 * equal the API's status strings exactly.
	 */
	public static class DirectionsResponse {

		public Status status;
		public List<Route> routes;

		protected DirectionsResponse() {
		}

		public enum Status {
			OK,
			NOT_FOUND,
			ZERO_RESULTS,
			MAX_WAYPOINTS_EXCEEDED,
			INVALID_REQUEST,
			OVER_QUERY_LIMIT,
			REQUEST_DENIED,
			UNKNOWN_ERROR
		}
	}

	/**
	 * GSON deserializer for parsing LatLngBounds from the Google Directions API.
	 */
	public static class LatLngBoundsDeserializer implements JsonDeserializer<LatLngBounds> {

		private static LatLng fromJsonObject(final JsonObject object) {
			final double lat = object.getAsJsonObject().get("lat").getAsDouble();
			final double lng = object.getAsJsonObject().get("lng").getAsDouble();
			return new LatLng(lat, lng);
		}

		@Override
		public LatLngBounds deserialize(final JsonElement element,
				final Type type, 
				final JsonDeserializationContext context) {
			// Bounds arrive as an object holding southwest and northeast corners, each with lat
			// and lng numbers.
			final JsonObject southwest = element.getAsJsonObject().getAsJsonObject("southwest");
			final LatLng swLatLng = fromJsonObject(southwest);
			final JsonObject northeast = element.getAsJsonObject().getAsJsonObject("northeast");
			final LatLng neLatLng = fromJsonObject(northeast);
			return new LatLngBounds(swLatLng, neLatLng);
		}
	}

	/**
	 * GSON deserializer for parsing polylines from the Google Directions API.
	 * Uses the PolyUtil to decode the points to waypoints.
	 */
	public static class PolylineDeserializer implements JsonDeserializer<Route.Polyline> {

		@Override
		public Route.Polyline deserialize(final JsonElement element,
				final Type type, 
				final JsonDeserializationContext context) {
			final Route.Polyline polyline = new Route.Polyline();
			final String points = element.getAsJsonObject().get("points").getAsString();
			// PolyUtil.decode expands the encoded points string into the list of LatLng vertices
			// that the polyline holds.
			polyline.addAll(PolyUtil.decode(points));
			return polyline;
		}
	}
}
