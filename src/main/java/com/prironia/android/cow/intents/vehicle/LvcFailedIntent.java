/*
 * Reports a failed LVC request by carrying the server event's return code under LVC_FAILED_REASON.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

import com.prironia.common.client.fromServer.S2C_RequestLvcFailedEvent;

public class LvcFailedIntent extends Intent {
	
	public static final String REASON = "LVC_FAILED_REASON";
	public static final String ACTION = VehicleActionType.ACTION_COW_LVCFAILED.name();
	
	public LvcFailedIntent( S2C_RequestLvcFailedEvent.ReturnCode returnCode )
	{
		super();
		setAction(ACTION);
		// Only the constant's name is stored, as a String, and a null code throws here.
		putExtra(REASON,returnCode.name());
	}
}
