package com.prironia.android.commoncow.util;

import android.content.Context;

/**
 * Hands out the {@link BroadcastManager} the service and the app talk through.
 */
public final class BroadcastManagerFactory {

    private BroadcastManagerFactory() {
    }

    public static BroadcastManager getBroadcastManager(Context context) {
        // Callers see only the interface, so the implementation can change without touching them.
        return BroadcastManagerImpl.createNewBroadcastManager(context);
    }
}
