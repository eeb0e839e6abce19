/*
 * Answers each bind with the binder of a new UnifiedAccountAuthenticator built from this service's
 * context.
 */
package com.ixtatia.authlib;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that implements the {@link com.ixtatia.authlib.UnifiedAccountAuthenticator}.
 */
public class UnifiedAccountAuthenticatorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new UnifiedAccountAuthenticator(this).getIBinder();
    }

}
