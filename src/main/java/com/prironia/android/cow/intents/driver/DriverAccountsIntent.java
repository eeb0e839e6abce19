/*
 * Delivers an array of driver account parcelables under ACCOUNT_LIST with the driver-accounts
 * action; no reader method is defined here.
 */
package com.prironia.android.cow.intents.driver;

import android.content.Intent;

import com.prironia.android.cow.model.DriverAccountParcelable;

public class DriverAccountsIntent extends Intent {

    public static final String ACTION = DriverActionType.ACTION_COW_DRIVERACCOUNTS.name();

    public static final String ACCOUNT_LIST = "ACCOUNT_LIST";

    public DriverAccountsIntent(final DriverAccountParcelable[] accounts) {
        super(ACTION);
        putExtra(ACCOUNT_LIST, accounts);
    }
}
