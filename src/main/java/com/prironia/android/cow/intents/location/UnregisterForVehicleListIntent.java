/*
 * Mirrors the register intent, storing the location id under the same key string but with the
 * unregister action.
 */
package com.prironia.android.cow.intents.location;

import android.content.Intent;

public class UnregisterForVehicleListIntent extends Intent {

    public static final String ACTION = LocationActionType.ACTION_COW_UNREGISTER_FOR_VEHICLE_LIST.name();

    private static final String KEY_LOCATION_ID = "LocationId";

    public UnregisterForVehicleListIntent(final long locationId) {
        super(ACTION);

        putExtra(KEY_LOCATION_ID, locationId);
    }

    public static long getLocationId(final Intent intent) {
        // Returns -1 if the key is absent, and reads any intent holding this key whatever its
        // action.
        return intent.getLongExtra(KEY_LOCATION_ID, -1);
    }
}
