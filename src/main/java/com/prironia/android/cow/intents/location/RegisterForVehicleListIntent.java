/*
 * Carries a location id under a private key with the register action, so getLocationId is the only
 * way to read it back.
 */
package com.prironia.android.cow.intents.location;

import android.content.Intent;

public class RegisterForVehicleListIntent extends Intent {

    public static final String ACTION = LocationActionType.ACTION_COW_REGISTER_FOR_VEHICLE_LIST.name();

    private static final String KEY_LOCATION_ID = "LocationId";

    public RegisterForVehicleListIntent(final long locationId) {
        super(ACTION);

        putExtra(KEY_LOCATION_ID, locationId);
    }

    public static long getLocationId(final Intent intent) {
        // Yields -1 when the key is absent; the action is not checked.
        return intent.getLongExtra(KEY_LOCATION_ID, -1);
    }
}
