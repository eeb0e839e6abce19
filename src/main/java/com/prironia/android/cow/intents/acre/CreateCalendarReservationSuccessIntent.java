/*
 * Builds an intent announcing a newly created calendar reservation, attached as a Parcelable extra
 * under RESERVATION.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

import com.prironia.android.cow.model.CalendarReservationParcelable;

public class CreateCalendarReservationSuccessIntent extends Intent {

    public static final String ACTION = CalendarReservationActionType.ACTION_COW_CREATECALENDARRESERVATIONSUCCESS.name();
    public static final String RESERVATION = "RESERVATION";

    public CreateCalendarReservationSuccessIntent(final CalendarReservationParcelable reservation) {
        // Passing the action to the Intent constructor has the same effect as the setAction call
        // used by the failure intents.
        super(ACTION);
        putExtra(RESERVATION, reservation);
    }
}
