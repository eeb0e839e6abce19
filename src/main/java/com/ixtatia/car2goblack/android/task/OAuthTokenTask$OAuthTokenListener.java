package com.ixtatia.car2goblack.android.task;

import org.scribe.model.Token;

/**
 * An interface for being notified about OAuth Token results.
 */
public interface OAuthTokenTask$OAuthTokenListener {
	public void onOAuthTokenSuccess(Token token);
	public void onOAuthTokenError(OAuthTokenTask$Error error);
}
