/*
 * Builds an intent with no extras that asks for the missing end-rental criteria, using the action
 * ACTION_COW_REQUESTMISSINGENDRENTALCRITERIA.
 */
package com.prironia.android.cow.intents.vehicle;

import android.content.Intent;

public class RequestMissingEndRentalCriteriaIntent extends Intent{

	public static final String ACTION = VehicleActionType.ACTION_COW_REQUESTMISSINGENDRENTALCRITERIA.name();

	public RequestMissingEndRentalCriteriaIntent(){
		super(ACTION);
	}
}
