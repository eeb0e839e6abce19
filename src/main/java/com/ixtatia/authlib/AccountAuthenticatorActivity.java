/*
 * Connects an account-authenticator screen to the AccountManager request that started it. onCreate
 * takes the response from the launching intent and marks the request as continued. While the
 * screen runs, code calls setAccountAuthenticatorResult. finish then delivers that bundle, or a
 * cancel error, at most once.
 */
package com.ixtatia.authlib;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The framework's AccountAuthenticatorActivity on an AppCompatActivity: it hands the result set
 * with setAccountAuthenticatorResult to the authenticator's response when it finishes, or reports
 * the request as canceled.
 */
public class AccountAuthenticatorActivity extends AppCompatActivity {

    /**
     * Null when the activity was not started with an authenticator response in its intent; finish
     * then reports nothing and acts as a plain activity.
     */
    private AccountAuthenticatorResponse accountAuthenticatorResponse;
    private Bundle resultBundle;

    /**
     * Only stores the bundle; nothing reaches the caller until finish runs.
     */
    public final void setAccountAuthenticatorResult(Bundle result) {
        resultBundle = result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountAuthenticatorResponse = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (accountAuthenticatorResponse != null) {
            accountAuthenticatorResponse.onRequestContinued();
        }
    }

    @Override
    public void finish() {
        if (accountAuthenticatorResponse != null) {
            if (resultBundle != null) {
                accountAuthenticatorResponse.onResult(resultBundle);
            } else {
                accountAuthenticatorResponse.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
            // Cleared so that a second call to finish does not answer the same request again.
            accountAuthenticatorResponse = null;
        }
        super.finish();
    }
}
