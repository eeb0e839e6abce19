/*
 * Reports the outcome of a start-rental attempt under one action: RESULT is true on success, or
 * false with the failure code's name under REASON.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

import com.prironia.common.client.fromServer.S2C_StartRentalFailedEvent;

public class StartRentalResultIntent extends Intent{
	public static final String REASON = "START_RENTAL_FAILED_REASON";
	public static final String RESULT = "START_RENTAL_RESULT";
	
	public static final String ACTION = VehicleActionType.ACTION_COW_STARTRENTAL_RESULT.name();
	
	public StartRentalResultIntent(){
		super();
		this.setAction(ACTION);
		// No REASON extra is added on success, so getStringExtra(REASON) on this intent returns
		// null.
		this.putExtra(RESULT, true);
	}
	
	public StartRentalResultIntent( S2C_StartRentalFailedEvent.ReturnCode returnCode )
	{
		super();
		this.setAction(ACTION);
		this.putExtra(RESULT, false);
		// A null return code throws NullPointerException before the intent is complete.
		this.putExtra(REASON,returnCode.name());
	}
}
