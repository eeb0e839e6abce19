package com.ixtatia.car2goblack.android.task;

import com.ixtatia.car2goblack.android.persist.CowEnvironment;

import java.util.Locale;

import org.scribe.builder.api.DefaultApi10a;
import org.scribe.model.Token;

class OAuthTokenTask$OAuthApi extends DefaultApi10a {
	final OAuthTokenTask task;
	final CowEnvironment.CowEnvSpec spec;

	public OAuthTokenTask$OAuthApi(OAuthTokenTask task, CowEnvironment.CowEnvSpec spec) {
		this.task = task;
		this.spec = spec;
	}

	@Override
	public String getAccessTokenEndpoint() {
		return spec.oAuthAccessTokenUrl;
	}

	@Override
	public String getAuthorizationUrl(Token requestToken) {
		return String.format(Locale.ENGLISH, spec.oAuthAuthTokenUrl + "?oauth_token=%s", requestToken.getToken());
	}

	@Override
	public String getRequestTokenEndpoint() {
		return spec.oAuthReqTokenUrl;
	}
}
