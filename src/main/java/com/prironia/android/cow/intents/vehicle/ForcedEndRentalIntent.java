/*
 * Builds an intent with no extras whose action is the enum name ACTION_COW_FORCEDENDRENTAL.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class ForcedEndRentalIntent extends Intent {

	public static final String ACTION = VehicleActionType.ACTION_COW_FORCEDENDRENTAL.name();

	public ForcedEndRentalIntent(){
		super(ACTION);
	}
}
