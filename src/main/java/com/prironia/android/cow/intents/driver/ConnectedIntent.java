/*
 * Builds a bare intent whose action signals a connection; it carries no extras.
 */
package com.prironia.android.cow.intents.driver;

import android.content.Intent;

public class ConnectedIntent extends Intent {

    public static final String ACTION = DriverActionType.ACTION_COW_CONNECTED.name();

    public ConnectedIntent() {
        setAction(ACTION);
    }
}
