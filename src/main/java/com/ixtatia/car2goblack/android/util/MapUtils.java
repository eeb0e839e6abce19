/*
 * Builds a view intent that opens a web maps URL with directions to a destination, either from a
 * given start or with no start, in walking or driving mode. The two-argument overload asks for
 * walking, and RouteType supplies the dirflg value.
 */
package com.ixtatia.car2goblack.android.util;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * Intents that open a maps app with directions.
 */
public final class MapUtils {

    public enum RouteType {
        WALK("w"), DRIVE("d");

        /**
         * The text written after dirflg= in the query.
         */
        final String directionsFlag;

        RouteType(String directionsFlag) {
            this.directionsFlag = directionsFlag;
        }
    }

    private MapUtils() {
    }

    public static Intent createDirectionsIntent(LatLng from, LatLng to) {
        return createDirectionsIntent(from, to, RouteType.WALK);
    }

    /**
     * Without a known start the maps app starts from the user's own position.
     */
    public static Intent createDirectionsIntent(LatLng from, LatLng to, RouteType routeType) {
        final StringBuilder uri = new StringBuilder("http://maps.google.com/maps?");
        if (from != null) {
            // Locale.ENGLISH keeps a dot as the decimal separator, so a latitude such as 52.5
            // cannot be written as 52,5 and break the comma-separated pair; %f prints six
            // decimals.
            uri.append(String.format(Locale.ENGLISH, "saddr=%f,%f&", from.latitude, from.longitude));
        }
        // The destination is required: a null to throws a NullPointerException here.
        uri.append(String.format(Locale.ENGLISH, "daddr=%f,%f&dirflg=%s", to.latitude, to.longitude,
                routeType.directionsFlag));
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString()));
    }
}
