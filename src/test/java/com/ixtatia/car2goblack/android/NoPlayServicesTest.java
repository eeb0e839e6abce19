/*
 * Checks that when Google Play services report as missing, HomeActivity finishes and starts
 * NoPlayServicesActivity, and that this screen stays open through a pause and resume. Availability
 * is set back to SUCCESS after the test, so later tests in the same process see the services
 * present.
 */
package com.ixtatia.car2goblack.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.ixtatia.car2goblack.android.activity.HomeActivity;
import com.ixtatia.car2goblack.android.activity.NoPlayServicesActivity;
import com.ixtatia.car2goblack.android.util.SharedPreferenceWrapper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NoPlayServicesTest {

    @After
    public void servicesBack() {
        GooglePlayServicesUtil.setAvailability(ConnectionResult.SUCCESS);
    }

    @Test
    public void missingPlayServicesShowTheirScreenWhichStays() {
        GooglePlayServicesUtil.setAvailability(ConnectionResult.SERVICE_MISSING);
        // Marking the notice as already shown stops it from being started first, so the home
        // screen reacts to the Play services check.
        new SharedPreferenceWrapper(RuntimeEnvironment.getApplication()).setBoolean("SUNDOWN_MESSAGE_SHOWN", true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(home.isFinishing());
        Intent next = null;
        // Drains every started intent and keeps the last one whose explicit component is
        // NoPlayServicesActivity. Intents without a component are skipped, so implicit ones cannot
        // cause a null dereference.
        for (Intent started = shadowOf(home).getNextStartedActivity(); started != null;
                started = shadowOf(home).getNextStartedActivity()) {
            if (started.getComponent() != null
                    && NoPlayServicesActivity.class.getName().equals(started.getComponent().getClassName())) {
                next = started;
            }
        }
        assertNotNull(next);

        NoPlayServicesActivity screen = Robolectric.buildActivity(NoPlayServicesActivity.class, next).setup().pause().resume().get();
        assertFalse(screen.isFinishing());
    }
}
