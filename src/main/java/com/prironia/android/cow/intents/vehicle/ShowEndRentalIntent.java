/*
 * Builds an intent with no extras and the action ACTION_COW_SHOWENDRENTALSCREEN.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class ShowEndRentalIntent extends Intent{
	
	public static final String ACTION = VehicleActionType.ACTION_COW_SHOWENDRENTALSCREEN.name();
	
	/**
	 * The int argument is neither stored nor read.
	 */
	public ShowEndRentalIntent(int dummy) {
		super();
		this.setAction(ACTION);
	}
}
