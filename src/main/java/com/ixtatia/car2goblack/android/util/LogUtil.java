package com.ixtatia.car2goblack.android.util;

import android.util.Log;

/**
 * Logs under the app's tag.
 */
public final class LogUtil {

    /**
     * Every entry uses this one tag, so filtering the log by it shows all of the app's output.
     */
    private static final String TAG = "CarRental";

    private LogUtil() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }

    public static void w(String message) {
        Log.w(TAG, message);
    }

    /**
     * Logs at error level with the stack trace attached to the message.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }

    /**
     * A developer notice; with no screen at hand it goes to the log.
     */
    public static void toast(String message) {
        Log.i(TAG, message);
    }
}
