/*
 * Caches each Font's Typeface in the enum constant itself, so a font file is read from the assets
 * only the first time it is requested in the process.
 */
package com.ixtatia.car2goblack.android.util;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Loads the app's fonts from the assets, once each.
 */
public final class FontUtil {

    public enum Font {
        BOOK("tp_boxed_book.otf");

        final String asset;
        Typeface typeface;

        Font(String asset) {
            this.asset = asset;
        }
    }

    private FontUtil() {
    }

    /**
     * Synchronized so that two threads cannot both load the same font; the context matters only on
     * that first load.
     */
    public static synchronized Typeface getTypeface(Context context, Font font) {
        if (font.typeface == null) {
            font.typeface = Typeface.createFromAsset(context.getAssets(), font.asset);
        }
        return font.typeface;
    }

    public static void setTypeFace(TextView view, Context context, Font font) {
        view.setTypeface(getTypeface(context, font));
    }
}
