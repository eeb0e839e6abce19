/*
 * Builds an extra-free intent whose action reports that no connection exists.
 */
package com.prironia.android.cow.intents.driver;

import android.content.Intent;

public class DriverNotConnectedIntent extends Intent {

    public static final String ACTION = DriverActionType.ACTION_COW_NOT_CONNECTED.name();

    public DriverNotConnectedIntent() {
        setAction(ACTION);
    }
}
