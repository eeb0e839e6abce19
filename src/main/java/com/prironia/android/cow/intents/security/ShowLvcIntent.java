/*
 * Builds an intent that carries a VIN under the "VIN" extra key, with the action string
 * ACTION_COW_SHOWLVCSCREEN.
 */
package com.prironia.android.cow.intents.security;

import android.content.Intent;

public class ShowLvcIntent extends Intent{
	
	/**
	 * Enum name() returns the constant's identifier, so ACTION is exactly
	 * "ACTION_COW_SHOWLVCSCREEN".
	 */
	public static final String ACTION = SecurityActionType.ACTION_COW_SHOWLVCSCREEN.name();
	
	public static final String VIN_STRING = "VIN";
	
	public ShowLvcIntent( String VIN )
	{
		super(ACTION);
		this.putExtra(VIN_STRING, VIN);
	}
}
