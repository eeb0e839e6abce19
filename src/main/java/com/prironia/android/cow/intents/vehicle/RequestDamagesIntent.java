/*
 * Requests the damage list for one vehicle, which is identified by its VIN under the "VIN" key.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class RequestDamagesIntent extends Intent {

	public static final String ACTION = VehicleActionType.ACTION_COW_REQUESTDAMAGES.name();
	public static final String VIN_STRING = "VIN";
	
	@Deprecated
	public RequestDamagesIntent(){
		super(ACTION);
	}
	public RequestDamagesIntent(String vin) {
		super(ACTION);
		this.putExtra(VIN_STRING, vin);//this is a VIN
	}

}
