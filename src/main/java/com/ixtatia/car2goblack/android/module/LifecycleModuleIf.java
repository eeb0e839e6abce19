/*
 * Declares two activity lifecycle hooks, onCreate and onStart, each receiving the activity.
 */
package com.ixtatia.car2goblack.android.module;

import android.app.Activity;

public interface LifecycleModuleIf
{
    /* CROSS-FUNCTIONAL-CONCERNS */

    void onCreate( final Activity activity );
    void onStart( final Activity activity );
}
