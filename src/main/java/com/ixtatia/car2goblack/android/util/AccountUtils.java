/*
 * Works on the first account of the app's account type in the AccountManager; every method does
 * nothing, or returns empty, when there is none. The OAuth token is kept in that account's user
 * data as a string, written through TokenUtils.encodeToken and read back through decodeToken.
 */
package com.ixtatia.car2goblack.android.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.content.Context;

import com.google.common.base.Optional;
import com.ixtatia.car2goblack.android.R;

import org.scribe.model.Token;

/**
 * The signed-in account and the OAuth token kept with it.
 */
public final class AccountUtils {

    private static final String USERDATA_OAUTH_TOKEN = "oauth-token";

    private AccountUtils() {
    }

    private static Account getAccount(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType(context.getString(R.string.account_type));
        // With several accounts of this type, only the first one returned is ever used.
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static boolean isAnyAccount(Context context) {
        return getAccount(context) != null;
    }

    public static Optional<Token> getOauthToken(Context context) {
        Account account = getAccount(context);
        String encoded = account == null ? null : AccountManager.get(context).getUserData(account, USERDATA_OAUTH_TOKEN);
        // Absent both when no account exists and when the account has no stored token.
        return encoded == null ? Optional.<Token>absent() : Optional.of(TokenUtils.decodeToken(encoded));
    }

    /**
     * Keeps the token with the account; null forgets it.
     */
    public static void setOAuthToken(Context context, Token token) {
        Account account = getAccount(context);
        if (account != null) {
            AccountManager.get(context).setUserData(account, USERDATA_OAUTH_TOKEN,
                    token == null ? null : TokenUtils.encodeToken(token));
        }
    }

    public static void removeAccount(Context context, AccountManagerCallback<Boolean> callback) {
        Account account = getAccount(context);
        if (account != null) {
            // Without an account the callback is never called; the null handler makes the
            // AccountManager run the callback on the main thread.
            AccountManager.get(context).removeAccount(account, callback, null);
        }
    }
}
