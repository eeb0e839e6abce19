/*
 * Builds an intent that delivers a station timetable as a Parcelable extra.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

import com.prironia.android.cow.model.StationTimetableParcelable;

public class StationTimetableIntent extends Intent {

    public static final String ACTION = StationActionType.ACTION_COW_STATIONTIMETABLE.name();
    public static final String STATION_TIMETABLE_PARCELABLE = "STATION_TIMETABLE_PARCELABLE";

    public StationTimetableIntent(final StationTimetableParcelable stationTimetable) {
        super(ACTION);
        // Receivers read this extra with getParcelableExtra under STATION_TIMETABLE_PARCELABLE.
        putExtra(STATION_TIMETABLE_PARCELABLE, stationTimetable);
    }
}
