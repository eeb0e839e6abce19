/*
 * Reports a successful reservation by carrying the reservation parcelable under RESERVATION with
 * the success action. Receivers read it back as that parcelable type.
 */
package com.prironia.android.cow.intents.reservation;

import android.content.Intent;

import com.prironia.android.cow.model.ReservationParcelable;

public class ReservationSuccessIntent extends Intent {

    public static final String ACTION =
            ReservationActionType.ACTION_COW_RESERVATIONSUCCESS.name();

    public static final String RESERVATION = "RESERVATION";

    public ReservationSuccessIntent(final ReservationParcelable reservation) {
        super(ACTION);

        putExtra(RESERVATION, reservation);
    }
}
