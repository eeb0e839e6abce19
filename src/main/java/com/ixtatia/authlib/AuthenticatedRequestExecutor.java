/*
 * Runs authenticated requests on behalf of the first account of the configured account type,
 * getting that account's "authtoken" token from AccountManager before each attempt.
 * blockingRequest does this on the calling thread and returns the result, while request does it
 * asynchronously and wraps the caller's Retrofit Callback. Both paths treat a 401, a 403 or a
 * cause message containing "challenge" as an authentication failure. In that case they invalidate
 * the token and call themselves again with the retry count lowered by one, so the next attempt
 * fetches a fresh token. Other failures go straight back to the caller.
 */
package com.ixtatia.authlib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixtatia.authlib.util.LogUtil;

import java.io.IOException;

import org.apache.http.HttpStatus;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Executes Retrofit requests with an auth token from the account manager.
 * On authentication failures the token is invalidated and the request
 * is retried until the given number of retries is used up.
 */
public class AuthenticatedRequestExecutor {

    public interface AuthenticatedRequest<T> {

        void request(Callback<T> callback);

    }

    public interface BlockingAuthenticatedRequest<T> {

        T request();
    }

    public interface LoginCallbacks {

        public void onLoginRequiredFromOpenApi();

        public void onLoginFailed();

    }

    final Context context;

    public AuthenticatedRequestExecutor(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Returns true only when the error, its cause and the cause's message are all non-null and the
     * message contains "challenge". For example, a cause message of "No authentication challenges
     * found" gives true.
     */
    static boolean noAuthenticationChallengesFoundEx(RetrofitError error) {
        return error != null && error.getCause() != null && error.getCause().getMessage() != null && error.getCause().getMessage().contains("challenge");
    }

    /**
     * Returns null without calling the request when no account of the type exists. Because
     * blockingGetAuthToken blocks, this method must not be called on the main thread. maxRetries
     * counts the extra attempts allowed after an authentication failure.
     */
    public <T> T blockingRequest(BlockingAuthenticatedRequest<T> authenticatedRequest, int maxRetries) throws AuthenticatorException, IOException {
        T response = null;
        AccountManager accountManager = AccountManager.get(context);

        Account[] availableAccounts = accountManager.getAccountsByType(context.getString(R.string.auth_account_type));

        if (availableAccounts.length != 0) {
            Account availableAccount = null;
            String authToken = null;
            try {
                availableAccount = availableAccounts[0];
                // With notifyAuthFailure set to true, an authenticator that needs user input posts
                // a notification and returns null; the check below turns that null into an
                // AuthenticatorException.
                authToken = accountManager.blockingGetAuthToken(availableAccount, "authtoken", true);

                if (authToken == null) {
                    throw new AuthenticatorException();
                }

                response = authenticatedRequest.request();
            } catch (RetrofitError error) {
                LogUtil.logException(error);
                // Retries only when maxRetries > 0 and the error is an auth failure. With
                // maxRetries 2 and a 401, the token is invalidated and the method is called with
                // 1. A 500, or an error with no response and no challenge message, becomes an
                // IOException whatever the retry count.
                if (maxRetries <= 0 || (!noAuthenticationChallengesFoundEx(error) && (error.getResponse() == null || (error.getResponse().getStatus() != HttpStatus.SC_UNAUTHORIZED && error.getResponse().getStatus() != HttpStatus.SC_FORBIDDEN)))) { //hide non access exceptions from the caller, handle calling methods as if it was an I/O exception
                    throw new IOException();
                } else {
                    // Invalidating first makes the recursive blockingGetAuthToken ask the
                    // authenticator for a new token instead of returning the cached one.
                    accountManager.invalidateAuthToken(availableAccount.type, authToken);
                    return blockingRequest(authenticatedRequest, maxRetries - 1);
                }

            } catch (OperationCanceledException ce) {
                // Cancellation is rethrown unchecked, so callers see a RuntimeException rather
                // than one of the declared exceptions.
                throw new RuntimeException(ce);
            }
        }

        return response;

    }

    /**
     * ttl is the retry budget, lowered by one on each recursive call. When no account exists, only
     * onLoginRequiredFromOpenApi is called and callback receives nothing.
     */
    public <T> void request(final AuthenticatedRequest<T> authenticatedRequest, final Callback<T> callback, final LoginCallbacks triggerInterface, final int ttl) {

        if (callback == null) {
            throw new IllegalArgumentException("The original callback must not be null!");
        }

        final AccountManager accountManager = AccountManager.get(context);
        Account[] availableAccounts = accountManager.getAccountsByType(context.getString(R.string.auth_account_type));
        if (availableAccounts.length == 0) {
            triggerInterface.onLoginRequiredFromOpenApi();
        } else {
            final Account acc = availableAccounts[0];
            // With a null activity the result bundle carries the authenticator's login Intent
            // under KEY_INTENT instead of starting it. With a null handler the callback runs on
            // the main thread.
            accountManager.getAuthToken(acc, "authtoken", null,
                    null, new AccountManagerCallback<Bundle>() {
                        @Override
                        public void run(AccountManagerFuture<Bundle> future) {
                            try {
                                Bundle result = future.getResult();
                                if (result.containsKey(AccountManager.KEY_ERROR_CODE)) {
                                    // The authenticator's error message must be exactly the name
                                    // of an Error constant for valueOf to map it.
                                    Error e = Error.valueOf(result.getString(AccountManager.KEY_ERROR_MESSAGE));

                                    switch (e) {
                                        case DUPLICATE_ACCOUNT:
                                        case INVALID_CREDENTIALS:
                                            //trigger login
                                            Intent intent = future.getResult().getParcelable(AccountManager.KEY_INTENT);
                                            // context is the application context, not an activity,
                                            // so starting an activity from it requires
                                            // FLAG_ACTIVITY_NEW_TASK.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(intent);
                                            break;
                                        // Reports the failure and then retries while ttl > 0.
                                        // CANCELED matches no case, so nothing further happens for
                                        // it.
                                        case NETWORK_ERROR:
                                        case UNKNOWN:
                                            triggerInterface.onLoginFailed();
                                            LogUtil.d(e.name());
                                            if (ttl > 0)
                                                request(authenticatedRequest, callback, triggerInterface, ttl - 1);

                                    }

                                } else {
                                    final String authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
                                    if (authToken == null) {
                                        // Thrown into the catch below, so a missing token ends in
                                        // onLoginFailed.
                                        throw new AuthenticatorException();
                                    }
                                    authenticatedRequest.request(new Callback<T>() {

                                        @Override
                                        public void failure(RetrofitError error) {
                                            if (ttl <= 0) {
                                                callback.failure(error);
                                            } else {
                                                // Same auth test as blockingRequest. For example,
                                                // with ttl 1 a 403 invalidates the token and retries
                                                // with ttl 0; if that attempt also fails, the error
                                                // goes to callback.failure.
                                                if (noAuthenticationChallengesFoundEx(error) || (error.getResponse() != null && (error.getResponse().getStatus() == HttpStatus.SC_UNAUTHORIZED || error.getResponse().getStatus() == HttpStatus.SC_FORBIDDEN))) {
                                                    accountManager.invalidateAuthToken(acc.type, authToken);
                                                    request(authenticatedRequest, callback, triggerInterface, ttl - 1);
                                                } else {
                                                    callback.failure(error);
                                                }
                                            }
                                        }

                                        @Override
                                        public void success(T o, Response response) {
                                            callback.success(o, response);
                                        }
                                    });
                                }
                            } catch (AuthenticatorException | OperationCanceledException | IOException e) {
                                // When the token lookup fails, only triggerInterface is notified;
                                // callback is not called.
                                triggerInterface.onLoginFailed();
                                LogUtil.logException(e);
                            }
                        }
                    }, null);

        }
    }

}
