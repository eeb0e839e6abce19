/*
 * Builds an intent with no extras whose action is the enum name ACTION_COW_TOOMANYATTEMPTS.
 */
package com.prironia.android.cow.intents.security;

import android.content.Intent;

public class TooManyAttemptsIntent extends Intent {
	public static final String ACTION = SecurityActionType.ACTION_COW_TOOMANYATTEMPTS.name();
	
	public TooManyAttemptsIntent()
	{
		super();
		setAction(ACTION);
	}
}
