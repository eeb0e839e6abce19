/*
 * Builds an explicit intent addressed to CowService that carries the init action, a version name
 * and an environment parcelable under fixed extra keys. Senders construct it with a context, and
 * the service reads the extras back by the public key constants.
 */
package com.prironia.android.cow.intents.common;

import android.content.Context;
import android.content.Intent;

import com.prironia.android.commoncow.model.EnvironmentParcelable;
import com.prironia.android.cow.CowService;

public class InitIntent extends Intent {

    /**
     * The action string is the enum constant's name, so receivers should compare against this
     * field rather than a literal.
     */
    public static final String ACTION = CommonActionType.ACTION_COW_INIT_IN.name();

    public static final String ENVIRONMENT_PARCELABLE = "environment";
    public static final String VERSION_NAME_STRING = "versionName";

    public InitIntent(final Context context,
                      final String versionName,
                      final EnvironmentParcelable environment) {
        // Passing the context and service class makes the intent explicit, so only CowService is
        // targeted.
        super(context, CowService.class);

        setAction(ACTION);
        putExtra(VERSION_NAME_STRING, versionName);
        putExtra(ENVIRONMENT_PARCELABLE, environment);
    }
}
