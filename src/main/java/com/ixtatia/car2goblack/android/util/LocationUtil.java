package com.ixtatia.car2goblack.android.util;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Distances between coordinates, in metres, and their display text.
 */
public final class LocationUtil {

    private LocationUtil() {
    }

    public static float distanceBetween(LatLng from, LatLng to) {
        final float[] results = new float[1];
        // results[0] receives the distance in metres.
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, results);
        return results[0];
    }

    /**
     * Below one kilometre in whole metres ("350 m"), above it in kilometres with one decimal
     * ("1.2 km").
     */
    public static String formatDistance(float metres) {
        // The test comes before rounding, so 999.6 m shows as "1000 m".
        if (metres < 1000) {
            return String.format(Locale.getDefault(), "%d m", Math.round(metres));
        }
        // 1234 m gives "1.2 km". The decimal separator follows the default locale, for example
        // "1,2 km".
        return String.format(Locale.getDefault(), "%.1f km", metres / 1000);
    }
}
