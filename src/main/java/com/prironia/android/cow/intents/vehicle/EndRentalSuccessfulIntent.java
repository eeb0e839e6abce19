/*
 * An intent whose action is the name of VehicleActionType.ACTION_COW_ENDRENTALSUCCESSFUL, exposed
 * as ACTION for filters.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class EndRentalSuccessfulIntent extends Intent {

    public static final String ACTION = VehicleActionType.ACTION_COW_ENDRENTALSUCCESSFUL.name();

    public EndRentalSuccessfulIntent() {
        setAction(ACTION);
    }
}
