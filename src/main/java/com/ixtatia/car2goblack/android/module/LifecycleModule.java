/*
 * Provides empty onCreate and onStart hooks for an activity, so calling either has no effect.
 */
package com.ixtatia.car2goblack.android.module;

import android.app.Activity;

public class LifecycleModule implements LifecycleModuleIf
{
    /* CROSS-FUNCTIONAL-CONCERNS */

    @Override
    public void onCreate( final Activity activity )
    {
    }

    @Override
    public void onStart( final Activity activity )
    {
    }
}
