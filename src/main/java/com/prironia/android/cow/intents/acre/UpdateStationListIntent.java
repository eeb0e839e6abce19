/*
 * Builds an intent that delivers the station list as an array of Parcelables.
 */
package com.prironia.android.cow.intents.acre;

import android.content.Intent;

import com.prironia.android.cow.model.StationParcelable;

public class UpdateStationListIntent extends Intent {

    public static final String ACTION = StationActionType.ACTION_COW_UPDATESTATIONLIST.name();
    public static final String STATION_LIST_PARCELABLE = "STATION_LIST";

    public UpdateStationListIntent(final StationParcelable[] list) {
        super(ACTION);
        // Receivers read the array back with getParcelableArrayExtra under
        // STATION_LIST_PARCELABLE.
        putExtra(STATION_LIST_PARCELABLE, list);
    }
}
