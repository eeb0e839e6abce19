/*
 * An intent whose action is the name of ReservationActionType.ACTION_COW_CANCELRESERVATIONSUCCESS,
 * exposed as ACTION for receivers' filters.
 */
package com.prironia.android.cow.intents.reservation;

import android.content.Intent;

public class CancelReservationSuccessIntent extends Intent {

    public static final String ACTION = ReservationActionType.ACTION_COW_CANCELRESERVATIONSUCCESS.name();

    public CancelReservationSuccessIntent() {
        setAction(ACTION);
    }
}
