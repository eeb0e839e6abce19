/*
 * An intent whose action is the name of VehicleActionType.ACTION_COW_STARTRENTALTIMEOUT, exposed
 * as ACTION for filters.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class StartRentalTimeoutIntent extends Intent {

    public static final String ACTION = VehicleActionType.ACTION_COW_STARTRENTALTIMEOUT.name();

    public StartRentalTimeoutIntent() {
        setAction(ACTION);
    }
}
