package com.ixtatia.authlib.cuba;

import android.accounts.AuthenticatorException;
import android.content.Context;
import android.net.Uri;

import com.ixtatia.authlib.AuthenticatedRequestExecutor;
import com.ixtatia.authlib.BadCredentialsException;
import com.ixtatia.authlib.CSRFRequestInterceptor;
import com.ixtatia.authlib.cuba.CubaCustomerApi.RememberMeToken;
import com.ixtatia.authlib.cuba.CubaCustomerApi.RememberMeTokenRequest;
import com.ixtatia.authlib.cuba.CubaCustomerApi.User;
import com.ixtatia.authlib.util.ConnectionUtils;
import com.ixtatia.authlib.util.LogUtil;
import com.google.gson.GsonBuilder;

import org.apache.http.HttpStatus;

import java.io.IOException;

import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.ConversionException;
import retrofit.converter.GsonConverter;

/**
 * An API client to the CUBA customer REST interface.
 */
public class CubaCustomerApiClient {

    private static final String CUBA_CUSTOMER_PATH = "/cuba/customer/";
    private static final String HEADER_NAME_CSRF_TOKEN = "X-CSRFTOKEN";

    private final GsonConverter gsonConverter;
    /**
     * Package-visible and not final, so the endpoint implementation can be replaced.
     */
    CubaCustomerApi api;
    private final AuthenticatedRequestExecutor authenticatedRequestExecutor;
    private final boolean isMoovel;

    public CubaCustomerApiClient(Context context, String host, boolean isMoovel) {
        // Keeps the application context so the client does not hold on to an activity.
        context = context.getApplicationContext();
        gsonConverter = new GsonConverter(new GsonBuilder().create());
        api = new RestAdapter.Builder()
                .setEndpoint(createUri(host).toString())
                .setRequestInterceptor(new CSRFRequestInterceptor(context))
                .setConverter(gsonConverter)
                .setClient(ConnectionUtils.defaultHttpClientProvider())
                .setLog(new RestAdapter.Log() {
                    @Override
                    public void log(String message) {
                        LogUtil.d(message);
                    }
                })
                // Requests carry passwords and tokens, which must not end up in the log
                .setLogLevel(RestAdapter.LogLevel.NONE)
                .build().create(CubaCustomerApi.class);
        this.isMoovel = isMoovel;
        authenticatedRequestExecutor = new AuthenticatedRequestExecutor(context);
    }

    /**
     * Builds a client around a supplied api and executor, skipping the REST adapter setup.
     */
    CubaCustomerApiClient(CubaCustomerApi api,
                          AuthenticatedRequestExecutor authenticatedRequestExecutor,
                          boolean isMoovel) {
        gsonConverter = new GsonConverter(new GsonBuilder().create());
        this.api = api;
        this.authenticatedRequestExecutor = authenticatedRequestExecutor;
        this.isMoovel = isMoovel;
    }

    /**
     * Always uses https, with the fixed customer path as the base for all endpoint paths.
     */
    private Uri createUri(String host) {
        return new Uri.Builder()
                .scheme("https")
                .authority(host)
                .path(CUBA_CUSTOMER_PATH)
                .build();
    }

    /**
     * Extracts the CSRF token from the headers of a response.
     *
     * @param response the response from a CUBA openapi instance
     * @return the extracted CSRF token, or null if none was found
     */
    private String extractCsrfToken(Response response) {
        return getHeaderValue(response, HEADER_NAME_CSRF_TOKEN);
    }

    private User extractUser(Response response) throws ConversionException {
        return (User) this.gsonConverter.fromBody(response.getBody(), User.class);
    }

    /**
     * Header names are compared ignoring case, and the first match wins; null if none.
     */
    private String getHeaderValue(Response response, String headerName) {
        for (Header header : response.getHeaders()) {
            if (headerName.equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * A login counts as successful only when the final URL, after redirects, ends in the status
     * path with 200. For example, ".../login/own/status/" returns true, while a 200 on any other
     * page returns false.
     */
    private boolean isSuccessfulLogin(int statusCode, String url) {
        final String loginStatusPath = "/login/own/status/";
        return statusCode == HttpStatus.SC_OK
                && url != null
                && Uri.parse(url).getPath().endsWith(loginStatusPath);
    }

    /**
     * Failures are logged and never thrown, so logout goes on to remove the account even when the
     * server call fails.
     */
    public void deleteToken(final String token) {
        try {
            this.authenticatedRequestExecutor.blockingRequest(
                    new AuthenticatedRequestExecutor.BlockingAuthenticatedRequest<Void>() {
                        @Override
                        public Void request() {
                            try {
                                api.deleteToken(token);
                            } catch (RetrofitError e) {
                                // The response is not needed, so errors are only logged.
                                LogUtil.logException(e);
                            }
                            return null;
                        }
                    }, 1);
        } catch (IOException | AuthenticatorException e) {
            LogUtil.logException(e);
        }
    }

    /**
     * Retrieve a new RememberMeToken from the server.
     *
     * @param request the request that contains the name of the device and its app identity
     * @return the new RememberMeToken
     */
    public RememberMeToken getRememberMeToken(final RememberMeTokenRequest request) {
        return api.getRememberMeToken(request);
    }

    /**
     * Fetch user data and the CSRF token from the server.
     *
     * @return the user and the newly fetched CSRF token
     */
    public UserAndToken getUserAndToken() throws ConversionException {
        // This throws RetrofitError on HTTP failure, and ConversionException if the body is not a
        // User.
        final Response response = api.getUser();
        final String csrfToken = extractCsrfToken(response);
        final User user = extractUser(response);
        return new UserAndToken(user, csrfToken);
    }

    /**
     * Logs in as a Cuba customer.
     *
     * @param username the username to log in with
     * @param password the password to log in with
     * @throws BadCredentialsException if the login was not successful
     */
    public void login(
            String username,
            String password) throws BadCredentialsException {
        final Response response;
        if (isMoovel) {
            response = api.loginMoovel(username, password);
        } else {
            response = api.loginOpenapi(username, password);
        }
        final boolean isSuccessful =
                isSuccessfulLogin(response.getStatus(), response.getUrl());
        if (!isSuccessful) {
            // Also thrown when the server answers 200 on a page other than the status path.
            throw new BadCredentialsException("The login was not successful");
        }
    }

    public static class UserAndToken {

        public final User user;
        public final String csrfToken;

        public UserAndToken(User user, String csrfToken) {
            this.user = user;
            this.csrfToken = csrfToken;
        }

    }

}
