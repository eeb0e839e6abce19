/*
 * Drives the new-reservation flow of NewReservationActivity under Robolectric. setUp starts the
 * Backend from the stubs/server folder and logs in through LoginActivity, and each test then
 * clicks through the map, calendar, summary and PIN screens. Because those screens fill in
 * asynchronously, the click helpers wait for a view before clicking it. They find views by a
 * depth-first search of the tree, either by exact text (viewWithText) or by a calendar cell's
 * tagged start time (viewStarting). summary() stores its activity's controller in a field, so it
 * must run before thePinStepSurvivesARecreation recreates that controller. Other tests call
 * activity callbacks or fragments directly to reach single cases.
 */
package com.ixtatia.car2goblack.android.fragment;

import static com.prironia.android.cow.CowServiceHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.activity.LoginActivity;
import com.ixtatia.car2goblack.android.activity.FullscreenImageActivity;
import com.ixtatia.car2goblack.android.activity.NewReservationActivity;
import com.prironia.android.cow.model.DriverAccountParcelable;
import com.ixtatia.car2goblack.android.util.SharedPreferenceWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import stubs.server.Backend;

/** The new-reservation steps through the real activity and fragments, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class NewReservationTest {

    private Backend backend;
    /**
     * Set only by summary(), and read by thePinStepSurvivesARecreation to recreate that same
     * activity; tests that never call summary() leave it unset.
     */
    private ActivityController<NewReservationActivity> controller;

    @Before
    public void setUp() throws Exception {
        // The path is relative to the working directory of the test run, and the backend has to be
        // running before the login below sends its request.
        backend = Backend.start(new File("stubs/server"));
        // Written before any activity is built, so every activity created later reads the
        // SUNDOWN_MESSAGE_SHOWN flag as already true.
        new SharedPreferenceWrapper(RuntimeEnvironment.getApplication()).setBoolean("SUNDOWN_MESSAGE_SHOWN", true);
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById looks them up.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText("ada@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("ada-secret");
        login.findViewById(R.id.login).performClick();
        // The login activity finishing is taken as the sign that the account has arrived, so every
        // test starts from a logged-in state.
        waitUntil("the account", login::isFinishing);
    }

    /**
     * Pre-order depth-first search that returns the first TextView whose whole text equals text,
     * or null if there is none; EditText and Button subclass TextView, so they match too. A
     * partial match does not count: searching for "3" skips a view showing "13".
     */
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

    /**
     * Same traversal as viewWithText, but it matches a TextView tagged with a long[] whose first
     * element equals time in milliseconds. The text must also contain a colon, which leaves out
     * cells with the same start whose text has no colon, such as a bare day number.
     */
    private static View viewStarting(View root, long time) {
        if (root.getTag() instanceof long[] && ((long[]) root.getTag())[0] == time && root instanceof TextView
                && ((TextView) root).getText().toString().contains(":")) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewStarting(((ViewGroup) root).getChildAt(i), time);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches again after the wait and clicks what it finds; only views under root are ever seen.
     */
    private static void click(View root, String text) throws InterruptedException {
        waitUntil("\"" + text + "\"", () -> viewWithText(root, text) != null);
        viewWithText(root, text).performClick();
    }

    /** Clicks the view showing the text inside the view with the id, once the screen shows both. */
    private static void click(Activity activity, int id, String text) throws InterruptedException {
        // The container is looked up on every poll because it may not exist yet when the wait
        // begins.
        waitUntil("\"" + text + "\"", () -> activity.findViewById(id) != null && viewWithText(activity.findViewById(id), text) != null);
        View view = viewWithText(activity.findViewById(id), text);
        (view.isClickable() ? view : (View) view.getParent()).performClick();
    }

    /** The given day and hour in the shown month list: the day first, then the hour. */
    private static void pick(NewReservationActivity activity, Calendar time) throws InterruptedException {
        // Clicks go to a month view built straight from the adapter, so the list never has to be
        // scrolled.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        Calendar now = Calendar.getInstance();
        // Adapter position 0 is the current month, and Calendar.MONTH counts from zero. For
        // example, if now is in the eleventh month (MONTH 10) and the target is in the first month
        // of the next year (MONTH 0), the position is 1 * 12 + 0 - 10 = 2.
        int month = (time.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + time.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        View calendar = list.getAdapter().getView(month, null, list);
        // A focused day already shows its hours; each cell is tagged with its span.
        if (viewStarting(calendar, time.getTimeInMillis()) == null) {
            // Because the match is on the exact text, "3" picks the third day and not the
            // thirteenth.
            click(calendar, String.valueOf(time.get(Calendar.DAY_OF_MONTH)));
        }
        // This relies on the day click having added the hour cells to this same month view by the
        // time the click returns.
        viewStarting(calendar, time.getTimeInMillis()).performClick();
    }

    /**
     * Returns now plus the given number of days, at the given hour and with minutes, seconds and
     * milliseconds zeroed, so its milliseconds match a cell tag exactly; inDays(3, 10) is
     * 10:00:00.000 three days ahead. Adding DAY_OF_MONTH rolls over a month end, and pick's month
     * index follows that rollover.
     */
    private static Calendar inDays(int days, int hour) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, days);
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        return time;
    }

    /** From the map to the summary of a one-way trip from Ulm Hauptbahnhof to Ulm Muenster. */
    private NewReservationActivity summary() throws InterruptedException {
        // Stored in the field so that a test can recreate this same activity later.
        controller = Robolectric.buildActivity(NewReservationActivity.class).setup();
        NewReservationActivity activity = controller.get();
        // Pick-up and return stations are chosen in turn: a marker on the map first, then the
        // matching entry of the floating action menu.
        click(activity, R.id.map, "Ulm Hauptbahnhof");
        click(activity, R.id.customFloatingActionMenuButton, activity.getString(R.string.start_here));
        click(activity, R.id.map, "Ulm Muenster");
        click(activity, R.id.customFloatingActionMenuButton, activity.getString(R.string.end_here));
        waitUntil("the pick-up calendar", () -> activity.findViewById(R.id.date_pick_btn) != null);
        // Pick-up is 10:00 three days ahead, and the same button then confirms it.
        pick(activity, inDays(3, 10));
        activity.findViewById(R.id.date_pick_btn).performClick();
        // The button switching its text to return_car marks that the calendar now takes the return
        // time.
        waitUntil("the return calendar", () -> activity.getString(R.string.return_car).equals(
                ((TextView) activity.findViewById(R.id.date_pick_btn)).getText().toString()));
        // Return is 14:00 on the same day, four hours after pick-up;
        // aReturnAtThePickUpTimeIsRefused covers a return equal to pick-up.
        pick(activity, inDays(3, 14));
        activity.findViewById(R.id.date_pick_btn).performClick();
        waitUntil("the summary", () -> activity.findViewById(R.id.destination_origin) != null);
        return activity;
    }

    private static void openPin(NewReservationActivity activity) throws InterruptedException {
        activity.findViewById(R.id.fab).performClick();
        // Clicking the fab is expected to open an AlertDialog listing the accounts.
        waitUntil("the account choice", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        waitUntil("the PIN screen", () -> activity.findViewById(R.id.pinHiddenInput) != null);
    }

    /**
     * No submit click follows; the tests rely on the text set in the hidden PIN field alone to
     * carry the booking through.
     */
    private static void enterPin(NewReservationActivity activity, String pin) throws InterruptedException {
        openPin(activity);
        ((EditText) activity.findViewById(R.id.pinHiddenInput)).setText(pin);
    }

    @Test
    public void booksAOneWayTripWithAccountAndPin() throws Exception {
        NewReservationActivity activity = summary();
        assertEquals("Ulm Muenster", ((TextView) activity.findViewById(R.id.destination_airport)).getText().toString());
        View route = activity.findViewById(R.id.routing_results_container);
        // The route arrives asynchronously, so the test waits for it before checking that the
        // routing warning is hidden.
        waitUntil("the driving route", () -> route.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.routing_results_warning).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.fragment_send_terms_and_conditions)).getText().toString()
                .contains("terms"));

        enterPin(activity, "1234");
        // The activity finishing and then showing the success toast is what counts as a completed
        // booking.
        waitUntil("the booking", activity::isFinishing);
        assertEquals(activity.getString(R.string.create_calendar_reservation_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongPinIsRefusedWithItsReason() throws Exception {
        NewReservationActivity activity = summary();
        // PIN 9999 is expected to be refused, where 1234 books.
        enterPin(activity, "9999");
        waitUntil("the refusal", () -> activity.getString(R.string.wrong_pin).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // The container is looked up again on each poll because the summary is shown anew after
        // the refusal.
        waitUntil("the driving route on the summary again", () -> activity.findViewById(R.id.routing_results_container) != null
                && activity.findViewById(R.id.routing_results_container).getVisibility() == View.VISIBLE);
    }

    @Test
    public void thePinStepSurvivesARecreation() throws Exception {
        // The PIN screen is opened before recreate(), so it is the PIN step whose state has to
        // come back in the new instance.
        openPin(summary());
        NewReservationActivity recreated = controller.recreate().get();
        waitUntil("the PIN screen", () -> recreated.findViewById(R.id.pinHiddenInput) != null);
        ((EditText) recreated.findViewById(R.id.pinHiddenInput)).setText("1234");
        waitUntil("the booking", recreated::isFinishing);
    }

    @Test
    public void aReturnAtThePickUpTimeIsRefused() throws Exception {
        NewReservationActivity activity = Robolectric.buildActivity(NewReservationActivity.class).setup().get();
        // Connected first, so that nothing of this test is still on its way when the next begins.
        waitUntil("the station markers", () -> viewWithText(activity.findViewById(R.id.map), "Ulm Muenster") != null);
        Time from = new Time();
        from.set(inDays(3, 10).getTimeInMillis());
        // The first two arguments are passed as they stand, and from is the 10:00 pick-up three
        // days ahead.
        DatePickerFragment picker = DatePickerFragment.newInstance(7, 8, from);
        // commitNow attaches the fragment synchronously, so it is attached to the activity before
        // onAccept runs.
        activity.getFragmentManager().beginTransaction().add(picker, null).commitNow();
        // Setting the return time equal to the pick-up time makes onAccept refuse it with the
        // err_return_and_pick_up_are_same toast.
        picker.returnDate = from.toMillis(true);
        picker.onAccept();
        assertEquals(activity.getString(R.string.err_return_and_pick_up_are_same), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStationLinkOpensItsDetailsWithGalleryDistanceAndMaps() throws Exception {
        NewReservationActivity activity = Robolectric.buildActivity(NewReservationActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("carrental://stations/7"))).setup().get();
        waitUntil("the station details", () -> activity.findViewById(R.id.open_maps) != null);
        assertEquals("Ulm Hauptbahnhof", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("0-24", ((TextView) activity.findViewById(R.id.status)).getText().toString());

        ViewGroup pager = (ViewGroup) activity.findViewById(R.id.pager);
        // The pager is measured at exactly 300 by 200 before its first child is clicked; that
        // click must start FullscreenImageActivity with the station's image URL.
        pager.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        pager.getChildAt(0).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://localhost/images/station7.png", image.getStringExtra("EXTRA_IMAGE_URL"));
        FullscreenImageActivity fullscreen = Robolectric.buildActivity(FullscreenImageActivity.class, image).setup().get();
        // A click on the full-screen image closes that activity.
        fullscreen.findViewById(R.id.image_fullscreen).performClick();
        assertTrue(fullscreen.isFinishing());

        Location here = new Location("test");
        here.setLatitude(48.4010);
        here.setLongitude(9.9860);
        // Feeding a position near the station through onLocationChanged starts the walking-route
        // lookup, and the distance shown in metres follows from it.
        activity.onLocationChanged(here);
        TextView duration = (TextView) activity.findViewById(R.id.duration);
        waitUntil("the walking route", () -> duration.getVisibility() == View.VISIBLE);
        assertTrue(((TextView) activity.findViewById(R.id.distance)).getText().toString().contains(" m"));

        activity.findViewById(R.id.open_maps).performClick();
        Uri maps = shadowOf(activity).getNextStartedActivity().getData();
        // The start is the fed location with six decimals, and the destination is the station's
        // position.
        assertEquals("48.401000,9.986000", maps.getQueryParameter("saddr"));
        assertEquals("48.399400,9.982900", maps.getQueryParameter("daddr"));
    }

    @Test
    public void theStationListSortsByASearchedAddressAndTheMapShowsPetrolStations() throws Exception {
        NewReservationActivity activity = Robolectric.buildActivity(NewReservationActivity.class).setup().get();
        waitUntil("the station markers", () -> activity.findViewById(R.id.map) != null
                && viewWithText(activity.findViewById(R.id.map), "Ulm Muenster") != null);
        // The petrol menu item adds petrol stations to the map, and one of them must then be
        // clickable as a marker.
        shadowOf(activity).clickMenuItem(R.id.action_petrol);
        click(activity, R.id.map, "Petrol Karlstrasse");

        StationsFragment stations = (StationsFragment) activity.getFragmentManager().findFragmentByTag("StationsFragment");
        // Searching an address is expected to show a dialog of matches; with exactly one match,
        // choosing it sorts the station list so that Ulm Muenster comes first.
        stations.searchAddress("Muensterplatz");
        waitUntil("the addresses", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ListView addresses = (ListView) ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        assertEquals(1, addresses.getAdapter().getCount());
        addresses.performItemClick(null, 0, 0);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list);
        assertEquals(View.VISIBLE, list.getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Ulm Muenster", ((TextView) first.findViewById(R.id.name)).getText().toString());
        first.performClick();
        waitUntil("the station details", () -> activity.findViewById(R.id.open_maps) != null);
    }

    @Test
    public void oneAccountGoesStraightToThePinAndNoneIsToldSo() throws Exception {
        NewReservationActivity activity = Robolectric.buildActivity(NewReservationActivity.class).setup().get();
        // With no accounts, confirming shows a dialog carrying dialog_message_no_google_account.
        activity.onUpdateAccounts(new DriverAccountParcelable[0]);
        activity.onConfirmReservation();
        waitUntil("the no-account notice", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(activity.getString(R.string.dialog_message_no_google_account),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // With exactly one account, confirming skips the account choice and opens the PIN screen
        // directly.
        activity.onUpdateAccounts(new DriverAccountParcelable[]{new DriverAccountParcelable(501, null, "Private", null)});
        activity.onConfirmReservation();
        waitUntil("the PIN screen", () -> activity.findViewById(R.id.pinHiddenInput) != null);
    }

    @Test
    public void choosesAPickUpStationOnTheMap() throws Exception {
        NewReservationActivity activity = Robolectric.buildActivity(NewReservationActivity.class).setup().get();
        click(activity, R.id.map, "Ulm Hauptbahnhof");
        waitUntil("the station details", () -> activity.findViewById(R.id.open_maps) != null);
        assertEquals("Bahnhofplatz 1", ((TextView) activity.findViewById(R.id.address)).getText().toString());
        assertEquals("Ulm Hauptbahnhof", ((TextView) activity.findViewById(R.id.station_from)).getText().toString());

        // Placed below an offset, the action menu keeps its button inside its own bounds.
        ViewGroup menu = (ViewGroup) activity.findViewById(R.id.customFloatingActionMenuButton);
        menu.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // The menu is laid out from top 100 to 700, but the fab's bottom is relative to the menu,
        // so the 100 offset does not enter; with a bottom padding of 16, the expected bottom is
        // 600 - 16 = 584.
        menu.layout(0, 100, 400, 700);
        assertEquals(600 - menu.getPaddingBottom(), menu.findViewById(R.id.fab).getBottom());
    }
}
