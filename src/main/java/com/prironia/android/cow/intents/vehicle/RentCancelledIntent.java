/*
 * An intent whose action is the name of VehicleActionType.ACTION_COW_CANCELRENTAL, exposed as
 * ACTION for filters.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class RentCancelledIntent extends Intent {

    public static final String ACTION = VehicleActionType.ACTION_COW_CANCELRENTAL.name();

    public RentCancelledIntent() {
        setAction(ACTION);
    }
}
