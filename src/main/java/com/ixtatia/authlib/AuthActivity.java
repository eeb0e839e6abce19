package com.ixtatia.authlib;

import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;

/**
 * Activity for reusing the Account Authenticator functionality.
 * This class manages the creation of an Account using the
 * Android Account Manager.
 * A login screen must be provided in the inheriting subclass.
 * On successfully login the onAccountCreated() will be called, otherwise failure will be handled via onAccountFailure().
 */
public abstract class AuthActivity extends AccountAuthenticatorActivity implements AccountManagerCallback<Bundle> {

    private static final int REQUEST_CODE_RESET_PASSWORD = 1;
    private AccountManagerFuture<Bundle> addAccountFuture = null;


    public void cancel() {
        if (addAccountFuture != null)
            addAccountFuture.cancel(true);
    }

    protected void login(final String email, final String password) {
        AccountManager am = AccountManager.get(this);

        Bundle extras = new Bundle();
        extras.putString("username", email);
        extras.putString("pwd", password);
        // The activity is passed so the authenticator can launch its login screen, and this class
        // is passed as the callback so run() gets the result. The future is kept so cancel() can
        // abort the pending request.
        addAccountFuture = am.addAccount(getString(R.string.auth_account_type),
                "authtoken",
                null, extras, this, this, null);
    }

    /**
     * Called when the account was added successfully.
     */
    protected abstract void onAccountCreated();

    /**
     * Called when adding the account failed or was canceled.
     */
    protected abstract void onAccountFailure(Error error);


    public final void onResetPassword(View button) {
        String action = getString(R.string.reset_intent);
        startActivityForResult(new Intent(action), REQUEST_CODE_RESET_PASSWORD);
    }

    @Override
    public void run(AccountManagerFuture<Bundle> future) {
        // Cleared first so that a later cancel() does nothing once the request has finished.
        addAccountFuture = null;
        try {
            Bundle result = future.getResult();
            if (result.containsKey("errorMessage")) {
                // The message must be the exact name of an Error constant, or valueOf throws
                // IllegalArgumentException.
                onAccountFailure(Error.valueOf(result.getString("errorMessage")));
            } else {
                onAccountCreated();
            }
        } catch (IOException e) {
            onAccountFailure(Error.UNKNOWN);
        } catch (OperationCanceledException e) {
            onAccountFailure(Error.CANCELED);
        } catch (AuthenticatorException e) {
            // Only a message of exactly "NETWORK_ERROR" counts as a network failure. Any other
            // authenticator exception is reported as invalid credentials.
            if ("NETWORK_ERROR".equals(e.getMessage())) {
                onAccountFailure(Error.NETWORK_ERROR);
            } else {
                onAccountFailure(Error.INVALID_CREDENTIALS);
            }
        }
    }
}
