/*
 * Builds an intent reporting that a calendar reservation was cancelled, carrying its id as an
 * extra.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

public class CancelCalendarReservationSuccessIntent extends Intent {

    public static final String ACTION = CalendarReservationActionType.ACTION_COW_CANCELCALENDARRESERVATIONSUCCESS.name();
    public static final String RESERVATION_ID = "RESERVATION_ID";

    public CancelCalendarReservationSuccessIntent(final long reservationId) {
        super();
        this.setAction(ACTION);
        // The id is stored as a long, so receivers must read it with getLongExtra and supply their
        // own default.
        this.putExtra(RESERVATION_ID, reservationId);
    }

}
