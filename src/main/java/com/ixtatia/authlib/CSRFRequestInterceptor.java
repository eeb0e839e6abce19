/*
 * Adds an X-CSRFTOKEN header to each Retrofit request. The value comes from the "csrftoken" user
 * data of the first account of the configured type. When no such account exists, it comes from a
 * static fallback token that is shared by all instances and set through setFallbackCSRFToken.
 */
package com.ixtatia.authlib;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import retrofit.RequestInterceptor;

public class CSRFRequestInterceptor implements RequestInterceptor {

    private final static String HEADER_CSRF = "X-CSRFTOKEN";

    private final Context context;

    private static String fallbackToken = null;

    public CSRFRequestInterceptor(Context context) {
        this.context = context.getApplicationContext();
    }

    private String getCSRFToken() {
        AccountManager am = AccountManager.get(context);
        Account[] availableAccounts = am.getAccountsByType(context.getString(R.string.auth_account_type));
        if (availableAccounts.length == 0) {
            return fallbackToken;
        } else {
            // The fallback is not consulted here, so an account without stored "csrftoken" data
            // yields null.
            return am.getUserData(availableAccounts[0], "csrftoken");
        }

    }

    public static void setFallbackCSRFToken(String token) {
        fallbackToken = token;
    }

    @Override
    public void intercept(RequestFacade request) {
        String token = getCSRFToken();
        // When the token is null the header is simply left out rather than sent empty.
        if (token != null) {
            request.addHeader(HEADER_CSRF, token);
        }

    }

}
