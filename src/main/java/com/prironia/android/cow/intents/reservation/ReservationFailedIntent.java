/*
 * Reports a failed reservation by carrying the VIN and the server's booking return code. Readers
 * fetch them back under the VIN and REASON keys, casting the reason to
 * S2C_BookingResponseEvent.ReturnCode.
 */
package com.prironia.android.cow.intents.reservation;

import android.content.Intent;

import com.prironia.common.client.fromServer.S2C_BookingResponseEvent;

public class ReservationFailedIntent extends Intent {

    public static final String ACTION = ReservationActionType.ACTION_COW_RESERVATIONFAILED.name();

    public static final String VIN = "VIN";

    public static final String REASON = "REASON";

    public ReservationFailedIntent(final String vin,
            final S2C_BookingResponseEvent.ReturnCode returnCode) {
        super(ACTION);

        putExtra(VIN, vin);
        putExtra(REASON, returnCode);
    }
}
