/*
 * Package-private enum holding a single driver error action constant.
 */
package com.prironia.android.cow.intents.driver;

enum DriverErrorActionType {
    ACTION_DRIVER_NOACTIVEACCOUNT
}
