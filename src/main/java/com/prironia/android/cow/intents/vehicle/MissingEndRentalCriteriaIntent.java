/*
 * Lists the end-rental criteria that are not met, putting the whole array under one extra with the
 * action ACTION_COW_MISSINGENDRENTALCRITIERIA.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

import com.prironia.android.cow.workflow.EndRentalCriteria;

public class MissingEndRentalCriteriaIntent extends Intent{
	public static final String MISSING_END_RENTAL_CRITERIA = "MISSING_END_RENTAL_CRITERIA";

	/**
	 * The action text comes from the enum name, so receivers should match on ACTION rather than on
	 * a typed-out string.
	 */
	public static final String ACTION = VehicleErrorActionType.ACTION_COW_MISSINGENDRENTALCRITIERIA.name();

	public MissingEndRentalCriteriaIntent(EndRentalCriteria[] missingCriteria){
		super(ACTION);
		this.putExtra(MISSING_END_RENTAL_CRITERIA,missingCriteria);
	}
}
