/*
 * Builds an intent asking to cancel the calendar reservation whose id it carries.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

public class RequestCancelCalendarReservationIntent extends Intent {

    public static final String ACTION = CalendarReservationActionType.ACTION_COW_REQUESTCANCELCALENDARRESERVATION.name();
    public static final String CALENDAR_RESERVATION_ID = "CALENDAR_RESERVATION_ID";

    public RequestCancelCalendarReservationIntent(final long calendarReservationId) {
        super(ACTION);
        // This key is CALENDAR_RESERVATION_ID, not the RESERVATION_ID key that the cancel result
        // intents use.
        putExtra(CALENDAR_RESERVATION_ID, calendarReservationId);
    }
}
