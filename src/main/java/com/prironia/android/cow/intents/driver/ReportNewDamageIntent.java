/*
 * Carries a damage description string under DAMAGE_DESCRIPTION with the new-damage-report action;
 * no reader method is defined here.
 */
package com.prironia.android.cow.intents.driver;

import android.content.Intent;

public class ReportNewDamageIntent extends Intent {

    public static final String ACTION = DriverActionType.ACTION_DRIVER_NEWDAMAGEREPORT.name();

    public static final String DAMAGE_DESCRIPTION = "DAMAGE_DESCRIPTION";

    public ReportNewDamageIntent(final String damageDescription) {
        super(ACTION);
        putExtra(DAMAGE_DESCRIPTION, damageDescription);
    }
}
