package com.prironia.android.cow.intents.vehicle;

import com.prironia.android.cow.intents.ActionType;

/**
 * Each name() is an intent action string, so names must stay stable.
 */
public enum VehicleErrorActionType implements ActionType {
    /**
     * Actions are matched as exact strings, so case and spelling count.
     */
    ACTION_COW_ENDRENTALFAILED,
    ACTION_COW_MISSINGENDRENTALCRITIERIA
}
