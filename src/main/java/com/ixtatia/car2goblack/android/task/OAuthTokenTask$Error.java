package com.ixtatia.car2goblack.android.task;

public enum OAuthTokenTask$Error {
	UNKNOWN,
	LOCKED,
	AUTHENTICATION
}
