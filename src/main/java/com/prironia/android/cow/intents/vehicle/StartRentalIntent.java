/*
 * Carries the LVC, PIN, VIN and account id for starting a rental under ACTION_COW_STARTRENTAL;
 * StartRentalV2Intent uses the same key texts.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

@Deprecated
public class StartRentalIntent extends Intent {
	
	public static final String ACTION = VehicleActionType.ACTION_COW_STARTRENTAL.name();
	
	public static final  String LVC_STRING = "LVC";
	public static final  String PIN_STRING = "PIN";
	public static final  String VIN_STRING = "VIN";
	public static final  String ACCOUNT_ID_STRING = "ACCOUNT_ID";
	
	
	public StartRentalIntent( String lvc,  String pin, String vin, Long accountId ) {
		super(ACTION);
		this.putExtra(LVC_STRING, lvc);
		this.putExtra(PIN_STRING, pin);
		this.putExtra(VIN_STRING, vin);
		// accountId is a boxed Long, so Java's overload rules pick the Serializable form of
		// putExtra rather than the long form.
		this.putExtra(ACCOUNT_ID_STRING, accountId);
	}
}
