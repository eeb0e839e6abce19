/*
 * Builds an intent with no extras; its action alone asks for the calendar reservation list.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

public class RequestCalendarReservationListIntent extends Intent {

    public static final String ACTION = CalendarReservationActionType.ACTION_COW_REQUESTCALENDARESERVATIONLIST.name();

    public RequestCalendarReservationListIntent() {
        super(ACTION);
    }
}
