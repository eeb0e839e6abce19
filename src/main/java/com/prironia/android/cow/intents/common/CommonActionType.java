/*
 * Holds the shared init action, whose name() InitIntent uses as its action string.
 */
package com.prironia.android.cow.intents.common;

enum CommonActionType {
    ACTION_COW_INIT_IN,
}
