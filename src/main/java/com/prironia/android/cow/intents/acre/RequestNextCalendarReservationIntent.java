/*
 * Builds an intent with no extras; its action alone asks for the next calendar reservation.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

public class RequestNextCalendarReservationIntent extends Intent {

    public static final String ACTION = CalendarReservationActionType.ACTION_COW_REQUESTNEXTCALENDARESERVATION.name();

    public RequestNextCalendarReservationIntent() {
        super(ACTION);
    }
}
