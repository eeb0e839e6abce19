/*
 * Binds WrappedCowService, creating it if needed, and reads the version name of the calling app's
 * own package.
 */
package com.ixtatia.car2goblack.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import com.ixtatia.car2goblack.android.service.WrappedCowService;

/**
 * Binds the app's Cow service and tells the app's version.
 */
public final class ServiceUtil {

    private ServiceUtil() {
    }

    public static boolean bindCow(Context context, ServiceConnection connection) {
        // Returns whether the bind request was accepted; BIND_AUTO_CREATE starts the service when
        // it is not running, and the connection is the one to pass to unbindService later.
        return context.bindService(new Intent(context, WrappedCowService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The package looked up is the caller's own, so not finding it is reported as an
            // illegal state, not a checked error.
            throw new IllegalStateException(e);
        }
    }
}
