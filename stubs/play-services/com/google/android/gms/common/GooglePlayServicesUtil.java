/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (a device service that cannot be had
 * here): reports the services present, unless a test's own call says otherwise.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public final class GooglePlayServicesUtil {

    private static int availability = ConnectionResult.SUCCESS;

    private GooglePlayServicesUtil() {
    }

    /** For a test: what isGooglePlayServicesAvailable reports from now on. */
    public static void setAvailability(int resultCode) {
        availability = resultCode;
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return availability;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        // Always false; the library's is true for SERVICE_MISSING.
        return false;
    }

    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services: error " + errorCode).create();
    }
}
