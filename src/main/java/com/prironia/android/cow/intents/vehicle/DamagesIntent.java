/*
 * Packs an array of damage objects and a VIN into one intent with the action ACTION_COW_DAMAGES.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

import com.prironia.android.cow.model.DamageParcelable;

public class DamagesIntent extends Intent {

	public static final  String DAMAGE_LIST = "DAMAGE_LIST";
	/**
	 * The key text "VIN" is the same one used by the LVC, damage-request and start-rental intents.
	 */
	public static final  String VIN = "VIN";
	public static final String ACTION = VehicleActionType.ACTION_COW_DAMAGES.name();
	
	public DamagesIntent(DamageParcelable[] damagesList, String vin){
		super();
		this.setAction(ACTION);
		this.putExtra(DAMAGE_LIST, damagesList);
		this.putExtra(VIN, vin);
	}
}
