/*
 * Collects an email and a password, checks that neither is empty, locks the form behind a progress
 * indicator and hands both to the inherited login call. The form stays locked until
 * onAccountFailure re-enables it and shows a message chosen by error kind, while onAccountCreated
 * closes the screen with RESULT_OK. The button tap and the keyboard send action both run the same
 * validation method.
 */
package com.ixtatia.car2goblack.android.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtatia.authlib.AuthActivity;
import com.ixtatia.authlib.Error;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.util.ToastUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends AuthActivity {

    private EditText emailView;

    private EditText passwordView;

    private TextView loginButton;

    private View progressBar;

    /**
     * Disables all inputs while a login is pending so a second submission cannot start. INVISIBLE
     * keeps the button's layout space, so the progress view can take its place without the form
     * shifting.
     */
    private void disable() {
        progressBar.setVisibility(View.VISIBLE);
        emailView.setEnabled(false);
        passwordView.setEnabled(false);
        loginButton.setEnabled(false);
        loginButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Exact inverse of disable. It is only needed after a failure, because success finishes the
     * activity.
     */
    private void enable() {
        progressBar.setVisibility(View.INVISIBLE);
        emailView.setEnabled(true);
        passwordView.setEnabled(true);
        loginButton.setEnabled(true);
        loginButton.setVisibility(View.VISIBLE);
    }

    /**
     * Both fields are checked before returning, so when both are empty each gets its own error at
     * once. Login starts only when both hold at least one character, and whitespace counts as
     * content.
     */
    final void onCredentialsEntered() {
        boolean valid = true;
        String username = emailView.getText().toString();
        if (username.isEmpty()) {
            emailView.setError(getString(R.string.field_must_not_be_empty));
            valid = false;
        }
        String password = passwordView.getText().toString();
        if (password.isEmpty()) {
            passwordView.setError(getString(R.string.field_must_not_be_empty));
            valid = false;
        }
        if (valid) {
            disable();
            login(username, password);
        }
    }

    private void showMessage(int resourceId) {
        ToastUtils.show(this, resourceId);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by Calligraphy here, before any layout is inflated, so
        // inflated views get the library's font handling.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    @Override
    protected void onAccountCreated() {
        // Tells the caller that an account now exists.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onAccountFailure(Error error) {
        enable();
        // CANCELED only re-enables the form and shows no message. Every error kind other than
        // CANCELED and INVALID_CREDENTIALS gets the generic failure text.
        switch (error) {
        case CANCELED:
            break;
        case INVALID_CREDENTIALS:
            showMessage(R.string.settings_invalid_credentials);
            break;
        default:
            showMessage(R.string.settings_failed_to_create_account);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.welcome_title);

        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // toolbar text
        ((TextView) findViewById(R.id.toolbar_text)).setText(R.string.authenticate_email);

        // login
        emailView = (EditText) findViewById(R.id.email);
        passwordView = (EditText) findViewById(R.id.password);
        // The login control is a TextView used as a button, so only click handling is attached.
        loginButton = (TextView) findViewById(R.id.login);
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCredentialsEntered();
            }
        });
        progressBar = findViewById(R.id.progress);

        // keyboard send action
        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the IME send action is consumed. Returning false for other actions leaves
                // them to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    onCredentialsEntered();
                    handled = true;
                }
                return handled;
            }
        });
    }
}
