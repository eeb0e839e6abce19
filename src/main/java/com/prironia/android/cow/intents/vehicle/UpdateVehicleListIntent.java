/*
 * Delivers a vehicle array under the "VEHICLE_LIST" key with the action
 * ACTION_COW_UPDATEVEHICLELIST.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

import com.prironia.android.cow.model.VehicleDtoParcelable;

public class UpdateVehicleListIntent extends Intent {
	
	public static final  String VEHICLE_LIST_PARCELABLE = "VEHICLE_LIST";
	public static final String ACTION = VehicleActionType.ACTION_COW_UPDATEVEHICLELIST.name();
	
	/**
	 * No location or station id is attached, unlike the station variant.
	 */
	public UpdateVehicleListIntent(VehicleDtoParcelable[] vehicles) {
		super(ACTION);
		this.putExtra(VEHICLE_LIST_PARCELABLE, vehicles);
	}

}
