/*
 * Builds an intent asking for the timetable of the station whose id it carries.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

public class RequestStationTimetableIntent extends Intent {

    public static final String ACTION = StationActionType.ACTION_COW_REQUESTSTATIONTIMETABLE.name();
    public static final String STATION_ID = "STATION_ID";

    public RequestStationTimetableIntent(final long stationId) {
        super(ACTION);
        // The id is stored as a long, so receivers read it with getLongExtra.
        putExtra(STATION_ID, stationId);
    }
}
