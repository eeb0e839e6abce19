/*
 * An intent whose action is the name of DriverActionType.ACTION_COW_DISCONNECTED, exposed as
 * ACTION for filters.
 */
package com.prironia.android.cow.intents.driver;

import android.content.Intent;

public class DisconnectedIntent extends Intent {

    public static final String ACTION = DriverActionType.ACTION_COW_DISCONNECTED.name();

    public DisconnectedIntent() {
        setAction(ACTION);
    }
}
