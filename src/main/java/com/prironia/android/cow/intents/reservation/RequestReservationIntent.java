/*
 * Asks for a reservation of the vehicle whose VIN string is put under the VIN key.
 */
package com.prironia.android.cow.intents.reservation;

import android.content.Intent;

public class RequestReservationIntent extends Intent {

    public static final String ACTION =
            ReservationActionType.ACTION_COW_REQUESTRESERVATION.name();

    public static final String VIN_STRING = "VIN";

    public RequestReservationIntent(final String vin) {
        super(ACTION);

        putExtra(VIN_STRING, vin);
    }
}
