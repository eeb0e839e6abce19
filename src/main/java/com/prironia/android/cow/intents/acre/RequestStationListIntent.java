/*
 * Builds an intent with no extras; its action alone asks for the station list.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

public class RequestStationListIntent extends Intent {

    public static final String ACTION = StationActionType.ACTION_COW_REQUESTSTATIONLIST.name();

    public RequestStationListIntent() {
        super(ACTION);
    }
}
