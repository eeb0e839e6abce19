/*
 * Builds an intent that delivers the next calendar reservation as a Parcelable extra under
 * RESERVATION.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

import com.prironia.android.cow.model.CalendarReservationParcelable;

public class NextCalendarReservationIntent extends Intent {

    public static final String ACTION = CalendarReservationActionType.ACTION_COW_NEXTCALENDARESERVATION.name();
    public static final String RESERVATION = "RESERVATION";

    public NextCalendarReservationIntent(final CalendarReservationParcelable calendarReservation) {
        super(ACTION);
        // It uses the same RESERVATION key as the current-reservation intent; only the action
        // tells the two apart.
        putExtra(RESERVATION, calendarReservation);
    }
}
