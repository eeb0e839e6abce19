/*
 * Shows a long-duration toast from either a string resource id or literal text; each call creates
 * and shows a new Toast at once.
 */
package com.ixtatia.car2goblack.android.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, int resourceId) {
        Toast.makeText(context, resourceId, Toast.LENGTH_LONG).show();
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
