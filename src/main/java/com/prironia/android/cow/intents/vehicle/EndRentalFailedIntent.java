/*
 * Carries an end-rental failure code as an extra under the action ACTION_COW_ENDRENTALFAILED.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

import com.prironia.common.client.EndRentalFailedReturnCode;

public class EndRentalFailedIntent extends Intent{
	public static final String REASON = "REASON";

	public static final String ACTION = VehicleErrorActionType.ACTION_COW_ENDRENTALFAILED.name();

	public EndRentalFailedIntent(EndRentalFailedReturnCode returnCode){
		super();
		this.setAction(ACTION);
		// Only the constant's name is stored, as a String, so it is read back with getStringExtra;
		// a null code throws NullPointerException here.
		this.putExtra(REASON,returnCode.name());
	}
}
