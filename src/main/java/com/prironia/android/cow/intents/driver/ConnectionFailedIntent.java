/*
 * Carries a connection failure reason as a serializable extra and reads it back only from intents
 * whose action matches.
 */
package com.prironia.android.cow.intents.driver;

import android.content.Intent;

public class ConnectionFailedIntent extends Intent {

    public static final String ACTION = DriverActionType.ACTION_COW_AUTHFAILURE.name();

    public static final String REASON = "REASON";

    public ConnectionFailedIntent(final ConnectionFailedReason reason) {
        super(ACTION);
        putExtra(REASON, reason);
    }

    /**
     * Throws IllegalArgumentException for a null intent or any other action; the message includes
     * the received action, or null.
     */
    public static ConnectionFailedReason getReason(final Intent intent) {
        if (intent == null || !(ACTION.equals(intent.getAction()))) {
            throw new IllegalArgumentException("Expected ConnectionFailedIntent but received "
                    + ((intent != null) ? intent.getAction() : null));
        }

        // Returns null when no reason extra was put.
        return (ConnectionFailedReason) intent.getSerializableExtra(REASON);
    }
}
