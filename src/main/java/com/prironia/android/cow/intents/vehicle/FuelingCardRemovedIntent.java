/*
 * An intent whose action is the name of VehicleActionType.ACTION_COW_FUELINGCARDREMOVED, exposed
 * as ACTION for filters.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class FuelingCardRemovedIntent extends Intent {

    public static final String ACTION = VehicleActionType.ACTION_COW_FUELINGCARDREMOVED.name();

    public FuelingCardRemovedIntent() {
        setAction(ACTION);
    }
}
