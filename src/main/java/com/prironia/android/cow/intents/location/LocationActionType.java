package com.prironia.android.cow.intents.location;

import com.prironia.android.cow.intents.ActionType;

/**
 * Each name() is an intent action string, so names must stay stable.
 */
public enum LocationActionType implements ActionType {
    /**
     * Actions are matched as exact strings, so case and spelling count.
     */
    ACTION_COW_REGISTER_FOR_VEHICLE_LIST,
    ACTION_COW_UNREGISTER_FOR_VEHICLE_LIST
}
