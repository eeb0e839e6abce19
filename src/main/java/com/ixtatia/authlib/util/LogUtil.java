/*
 * Thin wrappers over android.util.Log that put every message under one fixed tag, at debug or
 * error level.
 */
package com.ixtatia.authlib.util;

import android.util.Log;

/**
 * Logs under the library's tag.
 */
public final class LogUtil {

    private static final String TAG = "authlib";

    private LogUtil() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, throwable.getMessage(), throwable);
    }
}
