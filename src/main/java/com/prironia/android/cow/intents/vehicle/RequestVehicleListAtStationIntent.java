/*
 * Asks for the vehicles at one station and stores the station id as a long extra, which
 * getStationId reads back.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class RequestVehicleListAtStationIntent extends Intent {
	public static final String ACTION = VehicleActionType.ACTION_COW_REQUESTVEHICLELISTATSTATION.name();
	public static final String KEY_STATION = "KEYSTATION";

	public RequestVehicleListAtStationIntent(long stationId) {
		super(ACTION);
		this.putExtra(KEY_STATION, stationId);
	}

	/**
	 * Returns -1 when there is no KEYSTATION extra; for example, new
	 * RequestVehicleListAtStationIntent(7) gives 7.
	 */
	public long getStationId(){
		return this.getLongExtra(KEY_STATION, -1);
	}
}
