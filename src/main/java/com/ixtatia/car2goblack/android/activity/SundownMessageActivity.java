/*
 * Shows a notice screen and turns the URLs in its title text into links that open in the browser.
 * Any call to finish, including the one from the continue button, stores the SUNDOWN_MESSAGE_SHOWN
 * flag as true through SharedPreferenceWrapper.
 */
package com.ixtatia.car2goblack.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.util.SharedPreferenceWrapper;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

public class SundownMessageActivity extends AppCompatActivity {
    /**
     * Builds the intent that opens this screen; it carries no extras.
     */
    public static Intent createIntent(final Activity activity) {
        return new Intent(activity, SundownMessageActivity.class);
    }

    final void showInBrowser(final Activity activity, String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // The flag is written on every finish, so it is set whichever way the screen is closed.
        final SharedPreferenceWrapper wrapper = new SharedPreferenceWrapper(this);
        wrapper.setBoolean("SUNDOWN_MESSAGE_SHOWN", true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sundown);
        Link link = new Link(Patterns.WEB_URL).setOnClickListener(new Link.OnClickListener() {
            @Override
            public void onClick(String url) {
                showInBrowser(SundownMessageActivity.this, url);
            }
        });
        TextView textView = (TextView) findViewById(R.id.sundown_title);
        // Underscores in the string resource are stripped before the text is shown.
        textView.setText(getString(R.string.here_at_car2go_black).replace("_", ""));
        // Runs after setText, so the web-URL pattern is applied to the final title text.
        LinkBuilder.on(textView).addLink(link).build();
        findViewById(R.id.sundown_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
