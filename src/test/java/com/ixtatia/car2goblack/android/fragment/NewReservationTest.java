package com.ixtatia.car2goblack.android.fragment;

import static com.prironia.android.cow.CowServiceHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.activity.LoginActivity;
import com.ixtatia.car2goblack.android.activity.NewReservationActivity;
import com.ixtatia.car2goblack.android.util.SharedPreferenceWrapper;
import com.google.android.gms.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubs.server.Backend;

/** The new-reservation steps through the real activity and fragments, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NewReservationTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(new File("stubs/server"));
        new SharedPreferenceWrapper(RuntimeEnvironment.getApplication()).setBoolean("SUNDOWN_MESSAGE_SHOWN", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("ada@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("ada-secret");
        login.findViewById(R.id.login).performClick();
        waitUntil("the account", login::isFinishing);
    }

    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void choosesAPickUpStationOnTheMap() throws Exception {
        NewReservationActivity activity = Robolectric.buildActivity(NewReservationActivity.class).setup().get();
        MapView map = (MapView) activity.findViewById(R.id.map);
        waitUntil("the station markers", () -> viewWithText(map, "Ulm Hauptbahnhof") != null);
        viewWithText(map, "Ulm Hauptbahnhof").performClick();
        waitUntil("the station details", () -> activity.findViewById(R.id.open_maps) != null);
        assertEquals("Bahnhofplatz 1", ((TextView) activity.findViewById(R.id.address)).getText().toString());
        assertEquals("Ulm Hauptbahnhof", ((TextView) activity.findViewById(R.id.station_from)).getText().toString());
    }
}
