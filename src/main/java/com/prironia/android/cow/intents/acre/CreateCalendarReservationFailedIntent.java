/*
 * Builds an intent reporting that creating a calendar reservation failed, carrying the server's
 * response code.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

import com.prironia.common.client.ACRECreateCalendarReservationResponseCode;

public class CreateCalendarReservationFailedIntent extends Intent {

    public static final String ACTION = CalendarReservationActionType.ACTION_COW_CREATECALENDARRESERVATIONFAILED.name();
    public static final String REASON = "REASON";

    public CreateCalendarReservationFailedIntent(final ACRECreateCalendarReservationResponseCode serverResponse) {
        super();
        this.setAction(ACTION);
        // The code is stored by its enum name as a String; a null response code throws here.
        this.putExtra(REASON, serverResponse.name());
    }
}
