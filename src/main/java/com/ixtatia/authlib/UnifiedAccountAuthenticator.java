/*
 * Implements an Android account authenticator that signs users in to the customer API and keeps
 * the results in AccountManager. addAccount and getAuthToken both call tryToLogin, which logs in,
 * fetches the user and CSRF token, and requests a remember-me token. On success it either creates
 * the account with its user data or refreshes the tokens of an existing account. Failures become
 * error bundles, and a credential failure on an existing account also removes that account. logout
 * hands a snapshot of the accounts to a shared single-thread executor, which deletes each server
 * token before removing the account.
 */
package com.ixtatia.authlib;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ixtatia.authlib.cuba.CubaCustomerApi.RememberMeToken;
import com.ixtatia.authlib.cuba.CubaCustomerApi.RememberMeTokenRequest;
import com.ixtatia.authlib.cuba.CubaCustomerApiClient;
import com.ixtatia.authlib.cuba.CubaCustomerApiClient.UserAndToken;
import com.ixtatia.authlib.util.DeviceAppCustomerIdUtil;

import org.apache.http.HttpStatus;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit.RetrofitError;
import retrofit.converter.ConversionException;

/**
 * Handles CUBA login and account creation.
 */
public class UnifiedAccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * These keys are used both in reply bundles and as account user data. ACCOUNT_TOKEN holds the
     * remember-me token that getAuthToken later sends as the password.
     */
    public static final String ACCOUNT_TOKEN = "token";
    public static final String ACCOUNT_CSRFTOKEN = "csrftoken";
    public static final String ACCOUNT_USER_ID = "user_id";
    public static final String ACCOUNT_DEVICE_ID = "device_id";

    public static final String USERDATA_FIRST_NAME = "first-name";
    public static final String USERDATA_LAST_NAME = "last-name";
    public static final String USERDATA_LEGAL_ENTITY_ID = "legal-entity-id";

    public static final String PARAM_USERNAME = "username";
    public static final String PARAM_PASSWORD = "pwd";

    private final Context context;
    private final AccountManager manager;
    private CubaCustomerApiClient apiClient;
    private String loginAction;
    private final String deviceName;

    /**
     * Static, so every instance queues its logouts on one background thread, and they run one
     * after another.
     */
    private final static Executor executor = Executors.newSingleThreadExecutor();

    @SuppressWarnings("UnusedDeclaration")
    public UnifiedAccountAuthenticator(Context context) {
        // Builds the real dependencies from resources; the login intent action comes from
        // R.string.auth_intent.
        this(context, AccountManager.get(context),
                createApiClient(context),
                context.getString(R.string.auth_intent),
                getDeviceName(context));
    }

    /**
     * Lets callers inject the manager, API client, login action and device name instead of
     * building them from the context.
     */
    protected UnifiedAccountAuthenticator(Context context,
                                          AccountManager manager,
                                          CubaCustomerApiClient apiClient,
                                          String loginAction,
                                          String deviceName) {
        super(context);

        this.context = context;
        this.manager = manager;
        this.apiClient = apiClient;
        this.loginAction = loginAction;
        this.deviceName = deviceName;
    }

    private void addLoginIntent(Bundle reply) {
        final Intent intent = new Intent(loginAction);
        reply.putParcelable(AccountManager.KEY_INTENT, intent);
    }

    public static CubaCustomerApiClient createApiClient(Context context) {
        final Environment environment = new Environment(context);
        final EnvSpec envSpec = environment.getEnvironment();
        boolean isMoovel = context.getResources().getBoolean(R.bool.is_moovel);
        return new CubaCustomerApiClient(context, envSpec.host, isMoovel);
    }

    private static String getDeviceName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // Combines the app label and device model. For example, a 20-character label and a
        // 15-character model give 3 + 35 = 38 characters, which is cut to the first 30 below.
        String result = String.format(Locale.ENGLISH, "%s - %s", context.getString(stringId), Build.MODEL);
        if (result.length() > 30) {
            result = result.substring(0, 30);
        }
        return result;
    }

    /**
     * This method will check whether login is a valid issue
     *
     * @param exception the error of the failed request
     * @return true if credentials are invalid or no authentication challenges found
     */
    private boolean isLoginIssue(RetrofitError exception) {
        // With no response, only the message check can report a login issue. A 401 or 403 status
        // also counts as one.
        return noAuthenticationChallengesFoundEx(exception)
                || (exception.getResponse() != null
                && (HttpStatus.SC_UNAUTHORIZED == exception.getResponse().getStatus()
                || HttpStatus.SC_FORBIDDEN == exception.getResponse().getStatus()));
    }

    /**
     * Compares the cause's message to three exact strings. Any other wording, or a null cause or
     * message, is not a login issue, so the caller reports a network error.
     */
    private boolean noAuthenticationChallengesFoundEx(RetrofitError exception) {
        return exception != null && exception.getCause() != null
                && (exception.getCause().getMessage() != null
                    && (exception.getCause().getMessage().equals(
                    "java.io.IOException: No authentication challenges found")
                        || exception.getCause().getMessage().equals(
                    "retrofit.RetrofitError: No authentication challenges found")
                        || exception.getCause().getMessage().equals(
                    "No authentication challenges found")));
    }

    /**
     * Blocks on a network call for each account, so logout runs it on the executor. The device id
     * is derived from the account name exactly as in addAccount, so it matches the id sent when
     * the token was issued.
     */
    final void performLogout(Account[] accounts,
                             AccountManagerCallback<Boolean> callback,
                             Handler mainThreadHandler) {
        for (Account account : accounts) {
            final String deviceId = DeviceAppCustomerIdUtil.generate(context, account.name);
            apiClient.deleteToken(deviceId);
            manager.removeAccount(account, callback, mainThreadHandler);
        }
    }

    /**
     * Removal is not awaited, since no callback or handler is given. The login intent added to the
     * reply lets the caller prompt for credentials again.
     */
    private void removeAccount(Bundle reply, Account account) {
        manager.removeAccount(account, null, null);
        addLoginIntent(reply);
    }

    /**
     * The error code is the enum ordinal, so reordering the Error constants changes the codes
     * callers receive.
     */
    private static Bundle setInvalidCredentialsError() {
        Bundle reply = new Bundle();
        final Error invalidCredentials = Error.INVALID_CREDENTIALS;
        reply.putInt(AccountManager.KEY_ERROR_CODE, invalidCredentials.ordinal());
        reply.putString(AccountManager.KEY_ERROR_MESSAGE, invalidCredentials.name());
        return reply;
    }

    private static Bundle setNetworkError() {
        Bundle reply = new Bundle();
        final Error networkError = Error.NETWORK_ERROR;
        reply.putInt(AccountManager.KEY_ERROR_CODE, networkError.ordinal());
        reply.putString(AccountManager.KEY_ERROR_MESSAGE, networkError.name());
        return reply;
    }

    /**
     * Login must succeed before the user, CSRF token and remember-me token are requested. Any
     * failure returns an error bundle early and leaves the stored tokens untouched.
     */
    private Bundle tryToLogin(Account account, String authTokenType, String username,
                              String password, String deviceId, boolean hasAccount) {
        final Bundle reply;
        final UserAndToken userAndToken;
        final RememberMeToken rememberMeToken;
        try {
            apiClient.login(username, password);
            userAndToken = apiClient.getUserAndToken();
            // The fresh CSRF token is handed to CSRFRequestInterceptor before the remember-me
            // request is sent.
            CSRFRequestInterceptor.setFallbackCSRFToken(userAndToken.csrfToken);
            RememberMeTokenRequest rememberMeTokenRequest = new RememberMeTokenRequest(
                    deviceName, deviceId);
            rememberMeToken = apiClient.getRememberMeToken(rememberMeTokenRequest);
        } catch (RetrofitError e) {
            // A 401, a 403 or a matching challenge message means invalid credentials. Any other
            // RetrofitError, including one with no response, is reported as a network error.
            if (isLoginIssue(e)) {
                reply = setInvalidCredentialsError();
                if (hasAccount) {
                    removeAccount(reply, account);
                }
            } else {
                reply = setNetworkError();
            }
            return reply;
        } catch (BadCredentialsException e) {
            reply = setInvalidCredentialsError();
            if (hasAccount) {
                removeAccount(reply, account);
            }
            return reply;
        } catch (ConversionException e) {
            reply = setNetworkError();
            return reply;
        }

        reply = new Bundle();
        if (hasAccount) {
            // The account already exists, so only the tokens are updated
            reply.putString(AccountManager.KEY_AUTHTOKEN, "Deprecated");
            reply.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            reply.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            // The stored auth token is always the fixed literal "Deprecated". The usable
            // credential is the remember-me token kept in user data.
            manager.setAuthToken(account, "authtoken", "Deprecated");
            manager.setUserData(account, ACCOUNT_CSRFTOKEN, userAndToken.csrfToken);
            manager.setUserData(account, ACCOUNT_TOKEN, rememberMeToken.token);
        } else {
            // If the login was successful store the rest of the returned data, as well.
            reply.putString(ACCOUNT_DEVICE_ID, deviceId);
            reply.putString(ACCOUNT_USER_ID, username);
            reply.putString(ACCOUNT_CSRFTOKEN, userAndToken.csrfToken);
            reply.putString(ACCOUNT_TOKEN, rememberMeToken.token);

            reply.putString(AccountManager.KEY_ACCOUNT_NAME, username);
            reply.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            reply.putString(USERDATA_FIRST_NAME, userAndToken.user.firstName);
            reply.putString(USERDATA_LAST_NAME, userAndToken.user.lastName);
            reply.putString(USERDATA_LEGAL_ENTITY_ID,
                    String.valueOf(userAndToken.user.legalEntityId));
            // The password is null, and the whole reply bundle becomes the account's user data.
            // That includes ACCOUNT_DEVICE_ID, which getAuthToken reads later.
            manager.addAccountExplicitly(account, null, reply);
            // Set the deprecated account session key/token
            manager.setAuthToken(account, "authtoken", "Deprecated");
        }
        return reply;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response,
                             String accountType,
                             String authTokenType,
                             String[] requiredFeatures,
                             Bundle options) {
        Bundle reply;
        // Allows only one account per type. A second addAccount gets a DUPLICATE_ACCOUNT error,
        // and no login is attempted.
        if (manager.getAccountsByType(accountType).length > 0) {
            // User already has a cuba account.
            reply = new Bundle();
            final Error duplicateAccount = Error.DUPLICATE_ACCOUNT;
            reply.putInt(AccountManager.KEY_ERROR_CODE, duplicateAccount.ordinal());
            reply.putString(AccountManager.KEY_ERROR_MESSAGE, duplicateAccount.name());
        } else if (options != null && options.containsKey(PARAM_PASSWORD)
                && options.containsKey(PARAM_USERNAME)) {
            final String username = options.getString(PARAM_USERNAME);
            final String password = options.getString(PARAM_PASSWORD);
            final String deviceId = DeviceAppCustomerIdUtil.generate(context, username);
            Account acc = new Account(username, accountType);
            reply = tryToLogin(acc, authTokenType, username, password, deviceId, false);
        } else {
            // Without both a username and a password in options, the login screen is returned
            // instead. The response travels with the intent so that screen can complete this
            // request.
            final Intent intent = new Intent(loginAction);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            reply = new Bundle();
            reply.putParcelable(AccountManager.KEY_INTENT, intent);
        }
        return reply;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response,
                                     Account account,
                                     Bundle options) {
        return null;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response,
                               Account account,
                               String authTokenType,
                               Bundle options) {
        // Signs in again using the stored remember-me token as the password. The stored device id
        // is passed as both the username and the device id.
        final String password = manager.getUserData(account, ACCOUNT_TOKEN);
        final String deviceId = manager.getUserData(account, ACCOUNT_DEVICE_ID);
        return tryToLogin(account, authTokenType, deviceId, password, deviceId, true);
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response,
                              Account account,
                              String[] features) {
        return null;
    }

    /**
     * Logs the user accounts out by deleting their {@link RememberMeToken}s on the server
     * and removing the accounts.
     */
    public void logout(final AccountManagerCallback<Boolean> callback) {
        // The accounts are read on the calling thread. The handler is bound to the main looper, so
        // each removal callback runs on the main thread.
        final String accountType = context.getString(R.string.auth_account_type);
        final Account[] accounts = manager.getAccountsByType(accountType);
        final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                performLogout(accounts, callback, mainThreadHandler);
            }
        });
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account,
                                    String authTokenType, Bundle options) {
        return null;
    }

}
