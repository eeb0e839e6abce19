/*
 * Action names for station intents; each station intent class uses one constant's name() as its
 * action string.
 */
package com.prironia.android.cow.intents.acre;

import com.prironia.android.cow.intents.ActionType;

public enum StationActionType implements ActionType {
    ACTION_COW_UPDATESTATIONLIST,
    ACTION_COW_REQUESTSTATIONLIST,
    ACTION_COW_REQUESTSTATIONTIMETABLE,
    ACTION_COW_STATIONTIMETABLE
}
