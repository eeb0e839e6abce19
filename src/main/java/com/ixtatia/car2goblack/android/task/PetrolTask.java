/*
 * Downloads the petrol-station list from the URL in R.string.url_gas, parses it with Gson and
 * passes the stations to onPetrolStations. A response is kept in a static field shared by all
 * instances. For 24 hours from when onPostExecute stamped it, that response is reused and no
 * download happens.
 */
package com.ixtatia.car2goblack.android.task;

import android.content.Context;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.model.Petrol;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.Set;

public abstract class PetrolTask extends Car2goTask<PetrolTask.PetrolResponse> {

	private static final String TAG = PetrolTask.class.getName();
	
	/**
	 * 24 hours in milliseconds, which is 86,400,000.
	 */
	private static final long MAX_AGE = 24 * 60 * 60 * 1000; // 24h

	private static PetrolResponse cachedResponse = null;

	public PetrolTask(Context context) {
		super(context);
	}

	@Override
	protected final PetrolResponse doInBackground(final Void... params) {
		PetrolResponse response;
		// A cached response younger than MAX_AGE is returned as is; because the same object then
		// reaches onPostExecute, its timestamp is not refreshed.
		if (cachedResponse != null && 
				(System.currentTimeMillis() - cachedResponse.timestamp) < MAX_AGE) {
			response = cachedResponse;
		}
		else {
			try {
				final URL url = new URL(getString(R.string.url_gas)); 
				final URLConnection conn = url.openConnection();

				try (InputStreamReader inputStream = new InputStreamReader(conn.getInputStream())) {
					// Coordinates in this feed come as [lng, lat] arrays, hence the Car2goTask
					// deserializer for LatLng.
					final Gson gson = new GsonBuilder().setFieldNamingPolicy(
							FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
							.registerTypeAdapter(LatLng.class, new Car2goTask.LatLngDeserializer())
							.create();
					response = gson.fromJson(inputStream, PetrolResponse.class);
				}
				if (response == null) {
					throw new JsonSyntaxException("Empty response");
				}
			} catch (IOException | IllegalStateException | JsonSyntaxException e) {
				// Cancel the task to avoid calling onPostExecute()
				cancel(false);
				response = null;
			}
		}
		return response;
	}

	@Override
	protected final void onPostExecute(PetrolResponse response) {
		// Only a freshly downloaded response gets a new timestamp, so the cache still expires
		if (response != cachedResponse) {
			response.timestamp = System.currentTimeMillis();
			cachedResponse = response;
		}
		onPetrolStations(response.petrols);
	}

	protected abstract void onPetrolStations(Set<Petrol> petrols);

	public static class PetrolResponse {

		/**
		 * The feed's placemarks array maps to petrols; timestamp is stamped in onPostExecute when
		 * the response is cached.
		 */
		@SerializedName("placemarks")
		public Set<Petrol> petrols;
		public long timestamp;

		protected PetrolResponse() {
		}
	}
}
