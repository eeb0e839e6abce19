package com.ixtatia.car2goblack.android.task;

import org.scribe.model.Token;

public class OAuthTokenTask$Result {
	final OAuthTokenTask task;
	final OAuthTokenTask$Error error;
	final Token token;

	public OAuthTokenTask$Result(OAuthTokenTask task, OAuthTokenTask$Error error) {
		this.task = task;
		this.error = error;
		this.token = null;
	}

	public OAuthTokenTask$Result(OAuthTokenTask task, Token token) {
		this.task = task;
		this.error = null;
		this.token = token;
	}
}
