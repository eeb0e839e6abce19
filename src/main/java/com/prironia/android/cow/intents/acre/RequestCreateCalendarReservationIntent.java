/*
 * Builds an intent asking to create a calendar reservation, carrying the request as a Parcelable
 * extra.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

import com.prironia.android.cow.model.CalendarReservationRequestParcelable;

public class RequestCreateCalendarReservationIntent extends Intent {

    public static final String ACTION = CalendarReservationActionType.ACTION_COW_REQUESTCREATECALENDARRESERVATION.name();
    /**
     * The constant's name and its value differ, so receivers must look the extra up through this
     * constant rather than a matching literal.
     */
    public static final String CALENDAR_RESERVATION_REQUEST_PARCELABLE = "CALENDAR_RESERVATION_REQUEST";

    public RequestCreateCalendarReservationIntent(final CalendarReservationRequestParcelable request) {
        super(ACTION);
        putExtra(CALENDAR_RESERVATION_REQUEST_PARCELABLE, request);
    }
}
