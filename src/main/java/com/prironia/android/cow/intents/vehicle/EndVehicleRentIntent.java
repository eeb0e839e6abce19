/*
 * Builds the request to end a rental and attaches the customer's position under
 * CUSTOMER_GPS_POSITION.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

import com.prironia.common.geo.CustomerGeoCoordinateDto;

public class EndVehicleRentIntent extends Intent{
	
	public static final String ACTION = VehicleActionType.ACTION_COW_ENDRENTAL.name();
	public static final String CUSTOMER_GPS_POSITION = "CUSTOMER_GPS_POSITION";
	
	public EndVehicleRentIntent(CustomerGeoCoordinateDto customerPosition) {
		// super(ACTION) sets the action at construction, which has the same effect as calling
		// setAction after super().
		super(ACTION);
		this.putExtra(CUSTOMER_GPS_POSITION, customerPosition);
	}
}
