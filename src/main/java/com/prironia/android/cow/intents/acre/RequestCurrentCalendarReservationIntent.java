/*
 * Builds an intent with no extras; its action alone asks for the current calendar reservation.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

public class RequestCurrentCalendarReservationIntent extends Intent {

    public static final String ACTION = CalendarReservationActionType.ACTION_COW_REQUESTCURRENTCALENDARESERVATION.name();

    public RequestCurrentCalendarReservationIntent() {
        super(ACTION);
    }
}
