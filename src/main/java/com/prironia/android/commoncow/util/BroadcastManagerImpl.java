/*
 * Forwards receiver registration, broadcast sending and unregistration to the
 * LocalBroadcastManager tied to the stored Context, so these broadcasts stay inside this app's
 * process. Each call looks the manager up again through getInstance, which returns one shared
 * instance per application, so a receiver registered in one call is found by a later unregister.
 */
package com.prironia.android.commoncow.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Implementation of {@link BroadcastManager} that's using an underlying {@link LocalBroadcastManager}.
 * 
 * <p>
 * The underlying {@link LocalBroadcastManager} is retrieved at method invocation time.
 */
public class BroadcastManagerImpl implements BroadcastManager {

    /**
     * Only used as the key for LocalBroadcastManager.getInstance; no manager reference is kept.
     */
    private final Context context;

    public BroadcastManagerImpl(Context context) {
        this.context = context;
    }

    /**
     * Static factory with the same effect as the constructor.
     */
    public static BroadcastManager createNewBroadcastManager(Context context) {
        return new BroadcastManagerImpl(context);
    }

    @Override
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.registerReceiver(receiver, intentFilter);
    }

    @Override
    public void sendBroadcast(Intent intent) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
        localBroadcastManager.unregisterReceiver(receiver);
    }

}
