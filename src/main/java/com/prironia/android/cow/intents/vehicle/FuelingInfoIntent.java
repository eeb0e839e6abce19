/*
 * Bundles fuel type, mileage, fuel level and card PIN into one intent, each under its own key with
 * the FUELINGINFO_ prefix.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

/**
 * Intent contains all important information for fueling.
 * */

public class FuelingInfoIntent extends Intent {
	public static final String FUELTYPE = "FUELINGINFO_FUELTYPE";
	public static final String MILAGE = "FUELINGINFO_MILAGE";
	public static final String FUELLEVEL = "FUELINGINFO_FUELLEVEL";
	public static final String CARDPIN = "FUELINGINFO_CARDPIN";
	public static final String ACTION = VehicleActionType.ACTION_COW_FUELINGINFO.name();
	
	public FuelingInfoIntent(String fuelType, int milage, int fuelLevel, String cardPin) {
		super(ACTION);
		this.putExtra(FUELTYPE, fuelType);
		// Mileage and fuel level are stored as int extras, so they must be read with getIntExtra;
		// a getter of another type returns its default.
		this.putExtra(MILAGE, milage);
		this.putExtra(FUELLEVEL, fuelLevel);
		this.putExtra(CARDPIN, cardPin);
	}
}
