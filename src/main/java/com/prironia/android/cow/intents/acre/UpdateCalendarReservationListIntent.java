/*
 * Builds an intent that delivers the full calendar reservation list as an array of Parcelables.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

import com.prironia.android.cow.model.CalendarReservationParcelable;

public class UpdateCalendarReservationListIntent extends Intent {

    public static final String ACTION = CalendarReservationActionType.ACTION_COW_UPDATECALENDARESERVATIONLIST.name();
    public static final String CALENDAR_RESERVATION_LIST_PARCELABLE = "CALENDAR_RESERVATION_LIST";

    public UpdateCalendarReservationListIntent(final CalendarReservationParcelable[] list) {
        super(ACTION);
        // Because an array is passed, the Parcelable[] overload of putExtra is used, so receivers
        // read it with getParcelableArrayExtra.
        putExtra(CALENDAR_RESERVATION_LIST_PARCELABLE, list);
    }
}
