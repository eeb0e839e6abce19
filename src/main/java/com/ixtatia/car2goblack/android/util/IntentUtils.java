package com.ixtatia.car2goblack.android.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ixtatia.car2goblack.android.R;

/**
 * Intents that leave the app.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Opens the dialler with the support number filled in.
     */
    public static void callSupport(Activity activity) {
        // ACTION_DIAL only fills in the number. The user places the call, so no call permission is
        // needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + activity.getString(R.string.support_phone_number))));
    }
}
