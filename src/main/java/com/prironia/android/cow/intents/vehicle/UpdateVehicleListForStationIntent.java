/*
 * Delivers the vehicle array for one station together with that station's id, under the action
 * ACTION_COW_UPDATEVEHICLELISTATSTATION.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

import com.prironia.android.cow.model.VehicleDtoParcelable;

public class UpdateVehicleListForStationIntent extends Intent {
	/**
	 * This is the same "VEHICLE_LIST" key text as in UpdateVehicleListIntent, while the station id
	 * key here is STATIONID, not the KEYSTATION of the request.
	 */
	public static final  String VEHICLE_LIST_PARCELABLE = "VEHICLE_LIST";
	public static final String ACTION = VehicleActionType.ACTION_COW_UPDATEVEHICLELISTATSTATION.name();
	public static final String STATIONID = "STATIONID";

	public UpdateVehicleListForStationIntent(long stationId, VehicleDtoParcelable[] vehicles) {
		super(ACTION);
		this.putExtra(STATIONID, stationId);
		this.putExtra(VEHICLE_LIST_PARCELABLE, vehicles);
	}

}
