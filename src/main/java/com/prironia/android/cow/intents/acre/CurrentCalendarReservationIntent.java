/*
 * Builds an intent that delivers the current calendar reservation as a Parcelable extra under
 * RESERVATION.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

import com.prironia.android.cow.model.CalendarReservationParcelable;

public class CurrentCalendarReservationIntent extends Intent {

    public static final String ACTION = CalendarReservationActionType.ACTION_COW_CURRENTCALENDARESERVATION.name();
    public static final String RESERVATION = "RESERVATION";

    public CurrentCalendarReservationIntent(final CalendarReservationParcelable currentCalendarReservation) {
        super(ACTION);
        // Receivers read this extra with getParcelableExtra under the RESERVATION key.
        putExtra(RESERVATION, currentCalendarReservation);
    }
}
