package com.ixtatia.car2goblack.android.activity;

import android.os.Bundle;

import com.ixtatia.authlib.Environment;
import com.ixtatia.authlib.ResetActivity;
import com.ixtatia.car2goblack.android.R;

/**
 * The password reset that the sign-in screen's "forgot password" opens: authlib's screen with the
 * app's environment and layout; it shows a captcha at once.
 */
public class ResetPasswordActivity extends ResetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app's own layout replaces the one the superclass may have set.
        setContentView(R.layout.activity_reset_password);
        setEnvironment(new Environment(this).getEnvironment());
        // Called with a null view, so the captcha loads at once rather than after a click.
        onLoadCaptcha(null);
    }
}
