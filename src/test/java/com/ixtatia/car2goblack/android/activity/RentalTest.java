/*
 * Robolectric tests that walk a signed-in user from the home list through the reservation, car,
 * fueling, guide, damages and problem-report screens, with a Backend started for each test. setUp
 * signs in through LoginActivity and marks the notice as read. reservation opens a home list
 * entry, codeScreen goes on through car, account and PIN, and trip enters the car's displayed code
 * to start a rental. setStatus changes the car's state on the Backend, so a test can watch how the
 * open screen reacts.
 */
package com.ixtatia.car2goblack.android.activity;

import static com.prironia.android.cow.CowServiceHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.util.SharedPreferenceWrapper;
import com.ixtatia.tutorialoverlay.TutorialView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.server.Backend;

/** Reservation details, the rental from car choice to its end, and the problem report, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class RentalTest {

    /**
     * Vehicle id of the car the rental tests pick. setStatus, displayedCode and endRentalByBackend
     * are all keyed by it, and the damages test uses it as the car without damages.
     */
    private static final String CAR = "WME4530421Y000003";

    private Backend backend;
    /**
     * Kept from the last reservation call so a test can recreate that same screen.
     */
    private ActivityController<ReservationActivity> reservationScreen;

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

    /**
     * Returns the first non-null next started intent and takes it off the activity's queue, so
     * each call yields the following one.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitUntil("a started screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void waitForToast(int message) throws InterruptedException {
        String text = RuntimeEnvironment.getApplication().getString(message);
        // showedToast looks at every toast shown so far, not just the latest, so a later toast
        // cannot hide the expected one.
        waitUntil("\"" + text + "\"", () -> ShadowToast.showedToast(text));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The reservation screen of the home list's entry (1: the one running now, 2: tomorrow's). */
    private ReservationActivity reservation(int position) throws InterruptedException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(android.R.id.list);
        waitUntil("the reservations", () -> list.getAdapter().getCount() == 4);
        // The row view is built from the adapter and clicked with its position and id, as a tap
        // would be. The ReservationActivity is then built from the intent this starts and kept in
        // reservationScreen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        reservationScreen = Robolectric.buildActivity(ReservationActivity.class, nextStarted(home)).setup();
        ReservationActivity reservation = reservationScreen.get();
        waitUntil("the reservation", () -> reservation.findViewById(R.id.reservation_button) != null);
        return reservation;
    }

    private void setStatus(String json) {
        // Parses the JSON text into an object for the Backend, and fails the test unless the
        // Backend accepts the update for CAR.
        assertTrue(backend.setVehicleStatus(CAR, JsonParser.parseString(json).getAsJsonObject()));
    }

    /**
     * Waits for the input view to exist before typing into it, since the PIN and code entries
     * appear only after earlier steps.
     */
    private static void enter(Activity activity, int input, String code) throws InterruptedException {
        waitUntil("the entry", () -> activity.findViewById(input) != null);
        ((EditText) activity.findViewById(input)).setText(code);
    }

    /** From the running reservation's "begin" to the code screen, with the PIN given. */
    private CarActivity codeScreen(String pin) throws InterruptedException {
        ReservationActivity reservation = reservation(1);
        waitUntil("begin", () -> reservation.findViewById(R.id.reservation_button).isEnabled());
        reservation.findViewById(R.id.reservation_button).performClick();
        CarActivity car = Robolectric.buildActivity(CarActivity.class, nextStarted(reservation)).setup().get();
        // The car list must exist and be visible before its first row is read; that row must show
        // plate UL-CB 103 and a 360 km range.
        waitUntil("the cars", () -> car.findViewById(android.R.id.list) != null
                && car.findViewById(android.R.id.list).getVisibility() == View.VISIBLE);
        ListView cars = (ListView) car.findViewById(android.R.id.list);
        View first = cars.getAdapter().getView(0, null, cars);
        assertEquals("UL-CB 103", ((TextView) first.findViewById(R.id.plate)).getText().toString());
        assertEquals("360 km", ((TextView) first.findViewById(R.id.range)).getText().toString());
        cars.performItemClick(first, 0, 0);
        waitUntil("the account choice", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        enter(car, R.id.pinHiddenInput, pin);
        waitUntil("the code screen", () -> car.findViewById(R.id.hiddenInput) != null);
        return car;
    }

    private void startWithCode(CarActivity car, String code) throws InterruptedException {
        enter(car, R.id.hiddenInput, code);
        car.findViewById(R.id.start_rental_btn).performClick();
    }

    private CarActivity trip() throws InterruptedException {
        CarActivity car = codeScreen("1234");
        // trip clicks the tutorial button where the tutorial test presses back, then enters the
        // code the Backend shows for CAR.
        car.findViewById(R.id.tutorial_button).performClick();
        waitUntil("the car's code", () -> backend.displayedCode(CAR) != null);
        startWithCode(car, backend.displayedCode(CAR));
        waitUntil("the trip", () -> car.findViewById(R.id.trip_car_plate_text) != null
                && "UL-CB 103".equals(text(car, R.id.trip_car_plate_text)));
        return car;
    }

    @Test
    public void aReservationIsCancelledAfterConfirmingUnlessItRuns() throws Exception {
        ReservationActivity running = reservation(1);
        shadowOf(running).clickMenuItem(R.id.action_cancel);
        waitUntil("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The running reservation (row 1) must refuse cancelling with the failure toast.
        // Tomorrow's reservation (row 2) cannot begin yet, shows the begin label, and cancels with
        // the success toast before its screen closes.
        waitForToast(R.string.cancel_calendar_reservation_failed);

        ReservationActivity tomorrow = reservation(2);
        assertFalse(tomorrow.findViewById(R.id.reservation_button).isEnabled());
        assertEquals(tomorrow.getString(R.string.begin_reservation), text(tomorrow, R.id.reservation_button));
        shadowOf(tomorrow).clickMenuItem(R.id.action_cancel);
        // isShowing is also required here, because the dialog from the first cancel stays the
        // latest one until the new dialog opens.
        waitUntil("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForToast(R.string.cancel_calendar_reservation_success);
        waitUntil("the screen to close", tomorrow::isFinishing);
    }

    @Test
    public void aRecreatedReservationShowsItsDetailsOnce() throws Exception {
        reservation(2);
        // recreate destroys and rebuilds the activity, as on a configuration change. After idling,
        // the container must hold one child, so the details are not added a second time.
        ReservationActivity recreated = reservationScreen.recreate().get();
        waitUntil("the reservation", () -> recreated.findViewById(R.id.reservation_button) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) recreated.findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void aRentalStartsWithCarAccountPinAndCodeAfterTheDamagesTutorial() throws Exception {
        CarActivity car = codeScreen("1234");
        TutorialView tutorial = (TutorialView) car.findViewById(R.id.tutorial_overlay);
        assertNotNull(tutorial);
        assertTrue(tutorial.isActive());
        // Placed below an offset, the tutorial and its cutout are laid out from their own origin.
        View container = car.findViewById(R.id.tutorial_container);
        // The container is measured at exactly 400 by 800 and laid out from y=100 to y=900, yet
        // the tutorial's top stays 0. Laid out the same way, the tutorial's first child ends at
        // 800, its height rather than 900, so children are placed from the tutorial's own origin.
        container.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        container.layout(0, 100, 400, 900);
        assertEquals(0, tutorial.getTop());
        tutorial.layout(0, 100, 400, 900);
        assertEquals(800, tutorial.getChildAt(0).getBottom());
        assertTrue(tutorial.isActive());
        // Back while the tutorial is active closes only the tutorial, and the activity stays on
        // the code screen.
        car.onBackPressed();
        assertFalse(tutorial.isActive());
        assertNotNull(car.findViewById(R.id.hiddenInput));

        waitUntil("the car's code", () -> backend.displayedCode(CAR) != null);
        startWithCode(car, backend.displayedCode(CAR));
        waitUntil("the trip", () -> car.findViewById(R.id.trip_car_plate_text) != null
                && "UL-CB 103".equals(text(car, R.id.trip_car_plate_text)));
        // After the start, the trip screen must show fuel at 60% and the return station's street
        // from the Backend's data.
        waitUntil("the fuel", () -> "60%".equals(text(car, R.id.trip_car_fuel_text)));
        waitUntil("the return station", () -> "Bahnhofplatz 1".equals(text(car, R.id.trip_goto_text)));
    }

    @Test
    public void aWrongPinOrCodeLeadsBackToItsEntryWithTheReason() throws Exception {
        // The start with PIN 0000 is refused with wrong_pin and returns to PIN entry. After PIN
        // 1234, code 000 gets wrong_lvc and returns to code entry alone, without the PIN entry.
        CarActivity car = codeScreen("0000");
        waitUntil("the car's code", () -> backend.displayedCode(CAR) != null);
        startWithCode(car, backend.displayedCode(CAR));
        waitForToast(R.string.wrong_pin);
        waitUntil("the PIN screen", () -> car.findViewById(R.id.pinHiddenInput) != null);

        enter(car, R.id.pinHiddenInput, "1234");
        waitUntil("the code screen", () -> car.findViewById(R.id.hiddenInput) != null);
        startWithCode(car, "000");
        waitForToast(R.string.wrong_lvc);
        waitUntil("the code screen", () -> car.findViewById(R.id.hiddenInput) != null
                && car.findViewById(R.id.pinHiddenInput) == null);
    }

    @Test
    public void theTripOffersDirectionsParkingTheBatteryGuideAndTheCarsState() throws Exception {
        // A sticky battery broadcast with level 10 on scale 100, that is 10%, is sent before the
        // trip, so the trip screen shows the low-battery warning.
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 10);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        CarActivity car = trip();
        car.findViewById(R.id.trip_goto_home).performClick();
        // Directions to the return station are checked through the daddr query parameter, which
        // holds its coordinates with six decimals.
        assertEquals("48.399400,9.982900", nextStarted(car).getData().getQueryParameter("daddr"));

        // The car reports itself as not connected before parking is opened; leaving the parking
        // screen with back must then show the not-connected banner.
        setStatus("{\"connected\": false}");
        car.findViewById(R.id.trip_park).performClick();
        waitUntil("the parking screen", () -> car.findViewById(R.id.trip_park) == null);
        car.onBackPressed();
        waitUntil("the not-connected banner", () -> car.findViewById(R.id.not_connected_info).getVisibility() == View.VISIBLE);

        // Frames only when the clock moves from here: the battery icon's and the guide's endless
        // animations would otherwise keep the main looper busy for good.
        waitUntil("the trip", () -> car.findViewById(R.id.trip_end_low_battery_warning) != null);
        ShadowChoreographer.setPaused(true);
        assertEquals(View.VISIBLE, car.findViewById(R.id.trip_end_low_battery_warning).getVisibility());
        car.findViewById(R.id.trip_end_low_battery_with_guide).performClick();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, nextStarted(car)).setup().get();
        // The guide counts as ready once its progress bar is gone, and its indicator must then
        // hold 3 children.
        waitUntil("the guide", () -> guide.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        assertEquals(3, ((ViewGroup) guide.findViewById(R.id.indicator_view)).getChildCount());
    }

    @Test
    public void fuelingOpensWhenTheCardIsTakenOutAndShowsTheCard() throws Exception {
        CarActivity car = trip();
        // Taking the fueling card out of its holder must make the trip screen start
        // FuelingActivity on its own, without any click.
        setStatus("{\"fuelingCardInHolder\": false}");
        Intent fueling = nextStarted(car);
        assertEquals(FuelingActivity.class.getName(), fueling.getComponent().getClassName());
        FuelingActivity screen = Robolectric.buildActivity(FuelingActivity.class, fueling).setup().get();
        waitUntil("the fueling card", () -> "0".equals(text(screen, R.id.textview_fueling_card_pin_1)));
        // The four PIN digit fields read 0, 8, 1 and 5. The test waits for the first one to fill,
        // then joins the other three for a single check.
        assertEquals("815", text(screen, R.id.textview_fueling_card_pin_2) + text(screen, R.id.textview_fueling_card_pin_3)
                + text(screen, R.id.textview_fueling_card_pin_4));
        assertEquals("SUPER", text(screen, R.id.textview_fueling_type));
        assertEquals("60 %", text(screen, R.id.textview_fueling_level));
        assertEquals("8000 km", text(screen, R.id.textview_fueling_millage));
    }

    @Test
    public void damagesListTheCarsOwnAndOfferTheSupportLine() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(android.R.id.list);
        // Waiting for the home list first makes sure the app is connected before the damages
        // screen asks for data.
        waitUntil("the connection", () -> list.getAdapter().getCount() == 4);
        // Damages are opened directly through createIntent for two vehicle ids. The first lists a
        // scratch and offers a support call as ACTION_DIAL; CAR shows the no-damages title.
        DamagesActivity scratched = Robolectric.buildActivity(DamagesActivity.class,
                DamagesActivity.createIntent(RuntimeEnvironment.getApplication(), "WME4530421Y000001")).setup().get();
        waitUntil("the damages", () -> scratched.findViewById(R.id.damages_content).getVisibility() == View.VISIBLE);
        assertEquals(scratched.getString(R.string.damages_list_title), text(scratched, R.id.damages_title));
        assertEquals(scratched.getString(R.string.cc_dmg_scratch), text(scratched, R.id.damageKind));
        scratched.findViewById(R.id.damages_contact_support).performClick();
        assertEquals(Intent.ACTION_DIAL, nextStarted(scratched).getAction());

        DamagesActivity clean = Robolectric.buildActivity(DamagesActivity.class,
                DamagesActivity.createIntent(RuntimeEnvironment.getApplication(), CAR)).setup().get();
        waitUntil("no damages", () -> clean.getString(R.string.no_damages).equals(text(clean, R.id.damages_title)));
    }

    @Test
    public void theRentalEndsOnceNoCriterionIsLeft() throws Exception {
        CarActivity car = trip();
        // With the driver door open, ending the trip lists exactly one criterion and keeps the end
        // button disabled. Calling onEndRental directly anyway must be refused with
        // criteria_not_met and lead back to the trip.
        setStatus("{\"doorDriverOpen\": true}");
        car.findViewById(R.id.trip_end_trip).performClick();
        waitUntil("the open door", () -> car.findViewById(R.id.criteria_group) != null
                && ((ViewGroup) car.findViewById(R.id.criteria_group)).getChildCount() == 1);
        assertFalse(car.findViewById(R.id.end_rental_btn).isEnabled());
        assertEquals(car.getString(R.string.SMALLPRINT_DOOR_UNLOCKED_FRONT_LEFT), text(car, R.id.criteriaDescription));
        car.onEndRental();
        waitForToast(R.string.cow_end_rental_criteria_not_met);
        waitUntil("the trip", () -> car.findViewById(R.id.trip_end_trip) != null);

        // Once the door is closed, the criteria no longer block the end; the enabled button must
        // finish the car screen.
        setStatus("{\"doorDriverOpen\": false}");
        car.findViewById(R.id.trip_end_trip).performClick();
        waitUntil("no criteria", () -> car.findViewById(R.id.end_rental_btn) != null && car.findViewById(R.id.end_rental_btn).isEnabled());
        car.findViewById(R.id.end_rental_btn).performClick();
        waitUntil("the end", car::isFinishing);
    }

    @Test
    public void aRentalTheBackendEndsClosesTheCarScreen() throws Exception {
        CarActivity car = trip();
        // The Backend ends the rental on its side, and the app must show the cancellation toast
        // and close the car screen.
        assertTrue(backend.endRentalByBackend(CAR));
        waitForToast(R.string.cow_cancel_rental_successful);
        waitUntil("the end", car::isFinishing);
    }

    @Test
    public void aProblemReportReachesTheBackend() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(android.R.id.list);
        waitUntil("the connection", () -> list.getAdapter().getCount() == 4);
        shadowOf(home).clickMenuItem(R.id.action_send_feedback);
        ReportProblemActivity report = Robolectric.buildActivity(ReportProblemActivity.class, nextStarted(home)).setup().get();
        // The cow field is read directly and must be non-null before the message is typed and
        // sent.
        waitUntil("the service", () -> report.cow != null);
        ((EditText) report.findViewById(R.id.message)).setText("The wiper squeaks");
        report.findViewById(R.id.report_problem_report).performClick();
        // The Backend must record a DRIVER_MESSAGE line with the typed text; the success toast is
        // checked only after that.
        waitUntil("the message", () -> backend.received.contains("DRIVER_MESSAGE The wiper squeaks"));
        assertEquals(report.getString(R.string.success_problem_report_sent), ShadowToast.getTextOfLatestToast());
    }
}
