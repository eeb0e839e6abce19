/*
 * Asks for cancellation of a reservation, identified by a VIN string stored under the VIN key.
 */
package com.prironia.android.cow.intents.reservation;

import android.content.Intent;

public class RequestCancelReservationIntent extends Intent {

    public static final String ACTION =
            ReservationActionType.ACTION_COW_REQUESTCANCELRESERVATION.name();

    public static final String VIN_STRING = "VIN";

    public RequestCancelReservationIntent(final String vin) {
        super(ACTION);
        putExtra(VIN_STRING, vin);
    }
}
