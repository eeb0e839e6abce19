/*
 * An intent whose action is the name of VehicleActionType.ACTION_COW_REQUESTVEHICLEINFO, exposed
 * as ACTION for filters.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class RequestVehicleInfoIntent extends Intent {

    public static final String ACTION = VehicleActionType.ACTION_COW_REQUESTVEHICLEINFO.name();

    public RequestVehicleInfoIntent() {
        setAction(ACTION);
    }
}
