package com.ixtatia.tutorialoverlay;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * @param view   A view in the hierarchy.
     * @param target A location in the window that the view's location will be given.
     */
    public static void getLocationOnScreen(View view, int[] target) {
        final Activity activity = scanForActivity(view.getContext());
        if (activity == null) {
            throw new IllegalStateException("Tutorial cannot be shown without an activity");
        }
        final View content = activity.findViewById(android.R.id.content);
        content.getLocationInWindow(target);
        final int extraMargin = target[1];
        view.getLocationInWindow(target);
        // This subtracts the content area's own offset, which comes from the status bar or the
        // action bar.
        target[1] -= extraMargin;
    }

    /**
     * Unravel a context to its Activity.
     *
     * @param cont The context
     * @return The Activity as an Activity or null if the context is not related to an Activity
     */
    private static Activity scanForActivity(Context cont) {
        // Walks the ContextWrapper chain, because view contexts are often wrappers around the
        // Activity.
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity) cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper) cont).getBaseContext());
        return null;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void resetStatusBarColor(Activity activity) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            // load from colorPrimaryDark attribute
            TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{R.attr.colorPrimaryDark});
            // Returns 0 when the attribute is not a resource reference, and getColor(0) then
            // throws.
            int attributeResourceId = a.getResourceId(0, 0);
            a.recycle();

            setStatusBarColor(activity, activity.getResources().getColor(attributeResourceId));
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void setStatusBarColor(Activity activity, int color){
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // This flag is required, or setStatusBarColor has no effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

}
