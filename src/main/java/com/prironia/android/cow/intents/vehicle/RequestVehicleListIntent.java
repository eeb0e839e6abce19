/*
 * Asks for the vehicle list of a location; the key is private, so the static getLocationId is the
 * way to read it.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class RequestVehicleListIntent extends Intent {

	public static final String ACTION = VehicleActionType.ACTION_COW_REQUESTVEHICLELIST.name();
	private static final String KEY_LOCATION_ID = "LocationID";

	public RequestVehicleListIntent(long locationId) {
		super(ACTION);
		this.putExtra(KEY_LOCATION_ID, locationId);
	}

	/**
	 * It is static so it works on any received Intent, and it returns -1 if the LocationID extra
	 * is missing.
	 */
	public static long getLocationId(Intent intent){
		return intent.getLongExtra(KEY_LOCATION_ID, -1);
	}

}
