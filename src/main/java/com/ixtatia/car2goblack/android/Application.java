/*
 * Sets up process-wide state at start: it clears the sundown-message preference, installs a fresh
 * cookie handler, configures the default font, runs the app's SSL setup and initialises Maps. This
 * setup runs before any activity is created.
 */
package com.ixtatia.car2goblack.android;

import com.ixtatia.car2goblack.android.util.ConnectionUtils;
import com.ixtatia.car2goblack.android.util.SharedPreferenceWrapper;
import com.google.android.gms.maps.MapsInitializer;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpCookie;
import java.net.URI;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class Application extends android.app.Application {

    @Override public void onCreate() {
        super.onCreate();

        // Because the key is cleared on every launch, BaseActivity.delayLoginForSundownMessage
        // returns true again until the key is stored once more.
        new SharedPreferenceWrapper(this).clear("SUNDOWN_MESSAGE_SHOWN");
        resetCookieStore();

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("tp_boxed_book.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        ConnectionUtils.setUpSsl(this);
        MapsInitializer.initialize(getApplicationContext());
    }

    /**
     * Replaces the JVM-wide default CookieHandler with a new, empty CookieManager, so any cookies
     * held by the previous handler are lost. Cookies named "WASReqURL" are refused and all other
     * cookies are accepted.
     */
    public void resetCookieStore() {
        final CookieManager manager = new CookieManager();
        manager.setCookiePolicy(new CookiePolicy() {
            @Override public boolean shouldAccept(URI requestUri, HttpCookie cookie) {
                return !cookie.getName().equals("WASReqURL");
            }
        });
        java.net.CookieHandler.setDefault(manager);
    }
}
