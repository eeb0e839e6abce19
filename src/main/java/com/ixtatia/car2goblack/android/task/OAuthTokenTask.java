/*
 * Obtains an OAuth 1.0a access token by running the request-token, authorization and access-token
 * steps through Scribe, doing the authorization step by reading the returned HTML page instead of
 * a browser. doInBackground takes the endpoints and keys from the current CowEnvironment spec and
 * fetches the authorization page. It checks that page for a login table or a locked-account table,
 * then follows the grant link without redirects and takes oauth_verifier from the Location header.
 * Each outcome is wrapped in a Result holding either an Error or a Token, and onPostExecute passes
 * it to the listener on the main thread.
 */
package com.ixtatia.car2goblack.android.task;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.ixtatia.authlib.util.ConnectionUtils;
import com.ixtatia.car2goblack.android.persist.CowEnvironment;
import com.ixtatia.car2goblack.android.util.LogUtil;
import com.google.common.io.Closeables;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.DefaultApi10a;
import org.scribe.exceptions.OAuthException;
import org.scribe.model.Token;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class OAuthTokenTask extends AsyncTask<Void, String, OAuthTokenTask.Result> {

	private final OAuthTokenListener listener;
	private final Context context;

	public OAuthTokenTask(Context context, final OAuthTokenListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	protected Result doInBackground(final Void... params) {
		// These are declared outside the try so the finally block can release whichever
		// connections and stream were opened before a failure.
		HttpsURLConnection authCon = null;
		HttpsURLConnection grantCon = null;
		InputStream grantStream = null;
		CowEnvironment environment = new CowEnvironment(context);
		CowEnvironment.CowEnvSpec spec = environment.getEnvironment();
		// Strips the /api/reqtoken path from the request-token URL to get the server root, to
		// which the grant link's relative href is later appended.
		String baseUrl = spec.oAuthReqTokenUrl.replace("/api/reqtoken", "");
		Result result;
		try {
			final OAuthService service = new ServiceBuilder().provider(new OAuthApi(this, spec)).apiKey(spec.oAuthKey)
					.apiSecret(spec.oAuthSecret).build();

			final Token requestToken = service.getRequestToken();
			final String authUrl = service.getAuthorizationUrl(requestToken);

			// login form
			authCon = (HttpsURLConnection) new URL(authUrl).openConnection();
			
			final BufferedInputStream inputStream = new BufferedInputStream(authCon.getInputStream());
			// Tracked so the finally block closes it if reading fails; after buffering, it is
			// replaced by the in-memory copy.
			grantStream = inputStream;
			// sanitize the input stream
			final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// The page is HTML, so line breaks are dropped and bare br tags are closed to let
				// the XML parser accept it. An unclosed tag would make parse throw SAXException,
				// which ends as Error.UNKNOWN.
				line = line.replace("\r", "").replace("\n", "").replace("<br>", "<br/>");
				sb.append(line);
			}
			Closeables.closeQuietly(inputStream);
			grantStream = new ByteArrayInputStream(sb.toString().getBytes());
			
			final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			final DocumentBuilder db = dbf.newDocumentBuilder();
			final Document doc = db.parse(grantStream);
			final XPath xpath = XPathFactory.newInstance().newXPath();
			final XPathExpression loginTableExpression = xpath.compile("//table[@id='loginTable']");
			final NodeList loginTableNodes = (NodeList) loginTableExpression.evaluate(doc, XPathConstants.NODESET);
			final boolean loginTableFound = loginTableNodes.getLength() > 0;
			
			// A page that still shows the login table is reported as AUTHENTICATION; the
			// locked-account check runs only when that table is absent.
			if (loginTableFound) {
				// authn error
				result = new Result(this, Error.AUTHENTICATION);
				return result;
			}
			final XPathExpression accountlockedTableExpression = xpath.compile("//table[@id='accountlockedTable']");
			final NodeList accountlockedTableNodes = (NodeList) accountlockedTableExpression.evaluate(doc, XPathConstants.NODESET);
			final boolean accountlockedTableFound = accountlockedTableNodes.getLength() > 0;

			if (accountlockedTableFound) {
				// account has been locked
				result = new Result(this, Error.LOCKED);
				return result;
			}
			final XPathExpression hrefExpression = xpath.compile("//a[@id='clGrant']/@href");
			final NodeList hrefNodes = (NodeList) hrefExpression.evaluate(doc, XPathConstants.NODESET);
			// A page with neither error table nor grant link is treated as a parse failure and
			// ends as Error.UNKNOWN through the catch below.
			if (hrefNodes.getLength() == 0) {
				throw new XPathExpressionException("The grant part was not found.");
			}
			final String href = hrefNodes.item(0).getNodeValue();

			// grant authorization
			grantCon = (HttpsURLConnection) new URL(baseUrl + href).openConnection();
			// Redirects must not be followed, because the verifier is read from the Location
			// header of the redirect response itself.
			grantCon.setInstanceFollowRedirects(false);
			grantCon.connect();
			final String location = grantCon.getHeaderField("Location");

			if (location == null) {
				throw new IllegalArgumentException("The Location header cannot be empty because it must contain the oauth_verifier as a query parameter");
			}
			
			// For example, a Location ending in ?oauth_verifier=abc gives the verifier abc, which
			// Scribe exchanges together with the request token for the access token.
			String verifierToken = Uri.parse(location).getQueryParameter("oauth_verifier");
			final Verifier verifier = new Verifier(verifierToken);
			final Token accessToken = service.getAccessToken(requestToken, verifier);
			result = new Result(this, accessToken);
		} catch (SAXException | ParserConfigurationException | XPathExpressionException | OAuthException |
				IllegalArgumentException | IOException e) {
			// Every listed failure collapses into Error.UNKNOWN, so the listener cannot tell
			// network errors from parsing ones.
			LogUtil.logException(e);
			result = new Result(this, Error.UNKNOWN);
		}
		finally {
			ConnectionUtils.disconnectQuietly(authCon);
			ConnectionUtils.disconnectQuietly(grantCon);
			Closeables.closeQuietly(grantStream);
		}
		return result;
	}

	@Override
	protected void onPostExecute(final Result result) {
		// The Result constructors set exactly one of error and token, so a null error means
		// success.
		if (result.error != null) {
			listener.onOAuthTokenError(result.error);
		}
		else {
			listener.onOAuthTokenSuccess(result.token);	
		}
	}

	public enum Error {
		UNKNOWN,
		LOCKED,
		AUTHENTICATION
	}

	/**
	 * Supplies Scribe with the environment's endpoints; the authorization URL is the auth-token
	 * URL with the request token appended as oauth_token.
	 */
	static class OAuthApi extends DefaultApi10a {
		final OAuthTokenTask task;
		final CowEnvironment.CowEnvSpec spec;

		public OAuthApi(OAuthTokenTask task, CowEnvironment.CowEnvSpec spec) {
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

	/**
	 * An interface for being notified about OAuth Token results.
	 */
	public interface OAuthTokenListener {
		public void onOAuthTokenSuccess(Token token);
		public void onOAuthTokenError(Error error);
	}

	/**
	 * Carries the outcome: the error constructor leaves token null and the token constructor
	 * leaves error null.
	 */
	public static class Result {
		final OAuthTokenTask task;
		final Error error;
		final Token token;

		public Result(OAuthTokenTask task, Error error) {
			this.task = task;
			this.error = error;
			this.token = null;
		}

		public Result(OAuthTokenTask task, Token token) {
			this.task = task;
			this.error = null;
			this.token = token;
		}
	}
}
