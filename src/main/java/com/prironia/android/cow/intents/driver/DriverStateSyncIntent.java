/*
 * Bundles a driver state, a fueling flag and a license state into one sync intent. Static readers
 * first check the action and then extract each value, so a receiver can pull the fields out
 * without knowing the key strings.
 */
package com.prironia.android.cow.intents.driver;

import android.content.Intent;

import com.prironia.common.driver.DriverLicenseState;
import com.prironia.common.driver.DriverState;

public class DriverStateSyncIntent extends Intent {

    public static final String ACTION = DriverActionType.ACTION_DRIVER_STATE_SYNC.name();

    public static final String DRIVER_STATE = "DRIVER_STATE";
    public static final String FUELING_ACTIVE = "FUELING_ACTIVE";
    public static final String LICENSE_STATE = "LICENSE_STATE";

    public DriverStateSyncIntent(final DriverState state,
            final boolean fuelingActive, final DriverLicenseState licenseState) {
        super(ACTION);

        putExtra(DRIVER_STATE, state);
        putExtra(FUELING_ACTIVE, fuelingActive);
        putExtra(LICENSE_STATE, licenseState);
    }

    /**
     * Each reader throws IllegalArgumentException on a null intent or any other action, so callers
     * must dispatch on the action before calling it.
     */
    public static DriverState getDriverState(final Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            throw new IllegalArgumentException("intent");
        }

        // Returns null when no driver state was put.
        return (DriverState) intent.getSerializableExtra(DRIVER_STATE);
    }

    public static boolean getFuelingActive(final Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            throw new IllegalArgumentException("intent");
        }

        // Defaults to false when the flag is absent, so a missing value reads as not fueling.
        return intent.getBooleanExtra(FUELING_ACTIVE, false);
    }

    public static DriverLicenseState getLicenseState(final Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) {
            throw new IllegalArgumentException("intent");
        }

        // Returns null if no license state was put.
        return (DriverLicenseState) intent.getSerializableExtra(LICENSE_STATE);
    }
}
