/*
 * An intent whose action is the name of DriverActionType.ACTION_COW_UPDATENECESSARY, exposed as
 * ACTION for filters.
 */
package com.prironia.android.cow.intents.driver;

import android.content.Intent;

public class UpdateNecessaryIntent extends Intent {

    public static final String ACTION = DriverActionType.ACTION_COW_UPDATENECESSARY.name();

    public UpdateNecessaryIntent() {
        setAction(ACTION);
    }
}
