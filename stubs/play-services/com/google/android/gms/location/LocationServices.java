/*
 * Stand-in for Google Play services' fused location: hands on to the framework's LocationManager
 * (its GPS provider).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class LocationServices {

    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    private LocationServices() {
    }

    public static final class FusedLocationProviderApi {

        private final Map<LocationListener, android.location.LocationListener> registered =
                new HashMap<LocationListener, android.location.LocationListener>();

        private static LocationManager manager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }

        public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                final LocationListener listener) {
            android.location.LocationListener framework = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }
            };
            registered.put(listener, framework);
            try {
                // Only the GPS provider and the request's interval are used; the priority and the
                // fastest interval are ignored, which the real fused provider takes into account.
                manager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval, 0f, framework,
                        Looper.getMainLooper());
            } catch (SecurityException | IllegalArgumentException e) {
                registered.remove(listener);
            }
        }

        public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener framework = registered.remove(listener);
            if (framework != null) {
                manager(client).removeUpdates(framework);
            }
        }
    }
}
