/*
 * Builds an extra-free intent carrying the finish-trip-preparation action.
 */
package com.prironia.android.cow.intents.driver;

import android.content.Intent;

public class FinishTripPreparationIntent extends Intent {

    public static final String ACTION =
            DriverActionType.ACTION_DRIVER_FINISHTRIPPREPARATION.name();

    public FinishTripPreparationIntent() {
        super(ACTION);
    }
}
