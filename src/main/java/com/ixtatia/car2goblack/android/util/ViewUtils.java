package com.ixtatia.car2goblack.android.util;

import android.graphics.Rect;
import android.view.View;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * The view's touch area in its parent's coordinates.
     */
    public static void getHitRect(View view, Rect outRect) {
        // Fills the caller's rect so no new one is allocated.
        view.getHitRect(outRect);
    }
}
