/*
 * Describes one vehicle, with its VIN, number plate, connection flag, fuel level and location id
 * each under its own key, plus a static getter for the location id.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class VehicleInfoIntent extends Intent {
	public static final String ACTION = VehicleActionType.ACTION_COW_VEHICLEINFO.name();
	public static final String VIN_STRING = "VIN";
	public static final String NUMBERPLATE = "NUMBERPLATE";
	public static final String CONNECTIONSTATE = "CONNECTIONSTATE";
	public static final  String FUELLEVEL = "FUELLEVEL";
	public static final  String LOCATIONID = "LOCATIONID";
	
	public VehicleInfoIntent(String vin, String numberPlate, boolean connectionState, int fuelLevel, long locationId ) {
		super(ACTION);
		this.putExtra(VIN_STRING, vin);
		this.putExtra(NUMBERPLATE, numberPlate);
		// These are stored as boolean, int and long extras in turn, so each must be read with the
		// getter of the matching type.
		this.putExtra(CONNECTIONSTATE, connectionState);
		this.putExtra(FUELLEVEL, fuelLevel);
		this.putExtra(LOCATIONID, locationId);
	}

	public static long getLocationId(Intent i){
		// Returns -1 when the intent has no LOCATIONID extra, e.g. on an intent of another class.
		return i.getLongExtra(LOCATIONID, -1);
	}
}
