/*
 * Lists the two causes a connection failure can report.
 */
package com.prironia.android.cow.intents.driver;

public enum ConnectionFailedReason {
    NotAuthorized,
    InvalidConfig
}
