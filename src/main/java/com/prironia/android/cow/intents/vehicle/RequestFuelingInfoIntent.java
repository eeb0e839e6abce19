/*
 * An intent whose action is the name of VehicleActionType.ACTION_COW_REQUESTFUELINGINFO, exposed
 * as ACTION for filters.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class RequestFuelingInfoIntent extends Intent {

    public static final String ACTION = VehicleActionType.ACTION_COW_REQUESTFUELINGINFO.name();

    public RequestFuelingInfoIntent() {
        setAction(ACTION);
    }
}
