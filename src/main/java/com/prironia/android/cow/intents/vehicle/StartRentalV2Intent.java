/*
 * Carries the LVC, PIN, VIN and account id for starting a rental under ACTION_COW_STARTRENTAL_V2,
 * using the same key texts as StartRentalIntent.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class StartRentalV2Intent extends Intent {
	
	public static final String ACTION = VehicleActionType.ACTION_COW_STARTRENTAL_V2.name();
	
	public static final  String LVC_STRING = "LVC";
	public static final  String PIN_STRING = "PIN";
	public static final  String VIN_STRING = "VIN";
	public static final  String ACCOUNT_ID_STRING = "ACCOUNT_ID";
	
	public StartRentalV2Intent( String lvc, String pin, String vin, long accountId ) {
		super(ACTION);
		this.putExtra(LVC_STRING, lvc);
		this.putExtra(PIN_STRING, pin);
		this.putExtra(VIN_STRING, vin);
		// accountId is a primitive long here, so the long overload stores it and getLongExtra
		// reads it.
		this.putExtra(ACCOUNT_ID_STRING, accountId);
	}
}
