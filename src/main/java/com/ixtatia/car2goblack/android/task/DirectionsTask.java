package com.ixtatia.car2goblack.android.task;

import android.os.AsyncTask;

import com.ixtatia.car2goblack.android.model.Route;
import com.ixtatia.car2goblack.android.util.LocationUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

public abstract class DirectionsTask extends AsyncTask<LatLng, Void, DirectionsTask$DirectionsResponse> {

	private static final String TAG = DirectionsTask.class.getName();
	
	private static final String DIRECTIONS_API_URL = 
			"https://maps.googleapis.com/maps/api/directions/json?origin=%f,%f&destination=%f,%f&sensor=true&language=%s&mode=%s";
	
	private TravelMode travelMode;
	
	public DirectionsTask(TravelMode travelMode) {
		this.travelMode = travelMode;
	}
	
	@Override
	protected final DirectionsTask$DirectionsResponse doInBackground(final LatLng... latLngs) {
		final LatLng origin = latLngs[0];
		final LatLng end = latLngs[1];
		
		final float distance = LocationUtil.distanceBetween(origin, end);
		// Walking routes are only requested for destinations up to 2000 m away
		if (travelMode == TravelMode.WALKING && distance > 2000) {
			return null;
		}
		
		DirectionsTask$DirectionsResponse response;
		try {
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
				final Gson gson = new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
				.registerTypeAdapter(LatLngBounds.class, new DirectionsTask$LatLngBoundsDeserializer())
				.registerTypeAdapter(Route.Polyline.class, new DirectionsTask$PolylineDeserializer())
				.create();
				response = gson.fromJson(inputStream, DirectionsTask$DirectionsResponse.class);
			}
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
	protected final void onPostExecute(DirectionsTask$DirectionsResponse response) {
		if (response == null) {
			onRoute(null);
		} else {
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
}
