/*
 * Builds an intent reporting that cancelling a calendar reservation failed, carrying the server's
 * response code and the reservation id as extras.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

import com.prironia.common.client.ACRECancelCalendarReservationResponseCode;

public class CancelCalendarReservationFailedIntent extends Intent {

    public static final String ACTION = CalendarReservationActionType.ACTION_COW_CANCELCALENDARRESERVATIONFAILED.name();
    public static final String REASON = "REASON";
    public static final String RESERVATION_ID = "RESERVATION_ID";

    /**
     * The response code is stored as its enum name, a String, so receivers read REASON with
     * getStringExtra. A null response code throws here.
     */
    public CancelCalendarReservationFailedIntent(final ACRECancelCalendarReservationResponseCode serverResponse,
            final long reservationId) {
        super();
        this.setAction(ACTION);
        this.putExtra(REASON, serverResponse.name());
        this.putExtra(RESERVATION_ID, reservationId);
    }

}
