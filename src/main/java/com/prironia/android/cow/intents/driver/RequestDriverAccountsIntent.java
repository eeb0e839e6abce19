/*
 * Requests driver accounts for a location id, which is stored as a long extra.
 */
package com.prironia.android.cow.intents.driver;

import android.content.Intent;

public class RequestDriverAccountsIntent extends Intent {

    public static final String ACTION =
            DriverActionType.ACTION_DRIVER_REQUESTDRIVERACCOUNTS.name();

    public static final String LOCATION_ID = "LOCATION_ID";

    public RequestDriverAccountsIntent(final long locationId) {
        super(ACTION);
        putExtra(LOCATION_ID, locationId);
    }

    /**
     * Does not check the action or the intent; it returns -1 when the location id extra is
     * missing.
     */
    public static long getLocationId(final Intent intent) {
        return intent.getLongExtra(LOCATION_ID, -1);
    }
}
