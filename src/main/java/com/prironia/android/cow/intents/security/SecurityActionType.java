package com.prironia.android.cow.intents.security;

import com.prironia.android.cow.intents.ActionType;

/**
 * Each name() is an intent action string, so names must stay stable.
 */
public enum SecurityActionType implements ActionType {
    /**
     * Actions are matched as exact strings, so case and spelling count.
     */
    ACTION_COW_SHOWLVCSCREEN,
    ACTION_COW_TOOMANYATTEMPTS
}
