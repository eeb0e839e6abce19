/*
 * Forwards vehicle-list subscription requests from the app to LocationController. init registers
 * this receiver for the register and unregister actions. onReceive reads the location id through
 * each intent class's own helper and calls the matching controller method. shutdown removes the
 * registration through the same broadcast manager, so it pairs with init.
 */
package com.prironia.android.cow.actionapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.prironia.android.commoncow.util.BroadcastManager;
import com.prironia.android.commoncow.util.BroadcastManagerFactory;
import com.prironia.android.cow.intents.location.RegisterForVehicleListIntent;
import com.prironia.android.cow.intents.location.UnregisterForVehicleListIntent;
import com.prironia.android.cow.workflow.LocationController;

public class LocationReceiver extends BroadcastReceiver {

	private static String TAG = LocationReceiver.class.getName();

	private LocationController locationController;

    public LocationReceiver(LocationController locationController) {
        this.locationController = locationController;
    }

    public void init(Context context) {
		Log.i(TAG, "init");

		BroadcastManager broadcastManager = BroadcastManagerFactory.getBroadcastManager(context);

		broadcastManager.registerReceiver(this, new IntentFilter(RegisterForVehicleListIntent.ACTION));
		broadcastManager.registerReceiver(this, new IntentFilter(UnregisterForVehicleListIntent.ACTION));
	}

	/**
	 * Any action other than the two registered ones is only logged as a warning and otherwise
	 * ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d(TAG, "Received intent from app: " + intent.getAction());

		String action = intent.getAction();
		if (RegisterForVehicleListIntent.ACTION.equals(action)) {
			// The id is read through the intent class's helper, so the extra key is defined there
			// and not in this receiver.
			long locationId = RegisterForVehicleListIntent.getLocationId(intent);
            locationController.registerForVehicleList(locationId);

		} else if (UnregisterForVehicleListIntent.ACTION.equals(action)) {
			long locationId = UnregisterForVehicleListIntent.getLocationId(intent);
            locationController.unregisterForVehicleList(locationId);

		} else {
			Log.w(TAG, "Unknown intent action: " + action);
		}
	}

	public void shutdown(Context context) {
		Log.i(TAG, "shutdown");

		BroadcastManagerFactory.getBroadcastManager(context).unregisterReceiver(this);
	}
}
