package com.prironia.android.commoncow.util;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Sends and receives the broadcasts between the service and the app.
 */
public interface BroadcastManager {

    /**
     * Each registered receiver should later be passed to unregisterReceiver.
     */
    void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter);

    void sendBroadcast(Intent intent);

    void unregisterReceiver(BroadcastReceiver receiver);
}
