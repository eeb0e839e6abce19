package com.prironia.android.cow.actionapi;

import android.content.Context;
import android.util.Log;

import com.prironia.android.commoncow.util.BroadcastManagerFactory;
import com.prironia.android.cow.intents.driver.DisconnectedIntent;

/**
 * Base intent sending base class that must be implemented.
 * <p>The Extending class must convert defined actions from the data objects from business logic into optimized parcable structures.</p>
 *
 */
public abstract class BaseIntentSender {

	private static final String TAG = BaseIntentSender.class.getName();
	
    /**
     * Broadcasts a DisconnectedIntent, so receivers cannot tell it apart from
     * DriverIntentSender.sendDisconnectedIntent; catch blocks in the receivers call this when the
     * controller has no client connection.
     */
    public void sendDriverNotConnectedIntent(Context context) {
    	Log.i(TAG, "Sending DriverNotConnectedIntent.");
        DisconnectedIntent intent = new DisconnectedIntent();
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }
}
