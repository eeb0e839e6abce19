/*
 * Tests CowService end to end against the backend stub, through the broadcasts the harness
 * collects: connecting and syncing the driver, update and connection failures, stations and
 * timetables, driver accounts, and calendar reservations. Most tests call connect() and then send
 * request intents and await the matching response actions. The expected counts and ids (3
 * stations, reservations 9001 and 9002, account 502) are the backend data for the token-ada
 * driver. One test checks two parcelables on their own, with no service.
 */
package com.prironia.android.cow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.prironia.android.cow.intents.acre.CancelCalendarReservationFailedIntent;
import com.prironia.android.cow.intents.acre.CancelCalendarReservationSuccessIntent;
import com.prironia.android.cow.intents.acre.CreateCalendarReservationFailedIntent;
import com.prironia.android.cow.intents.acre.CreateCalendarReservationSuccessIntent;
import com.prironia.android.cow.intents.acre.CurrentCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.NextCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.RequestCancelCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.RequestCreateCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.RequestCurrentCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.RequestNextCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.RequestStationListIntent;
import com.prironia.android.cow.intents.acre.RequestStationTimetableIntent;
import com.prironia.android.cow.intents.acre.StationTimetableIntent;
import com.prironia.android.cow.intents.acre.UpdateCalendarReservationListIntent;
import com.prironia.android.cow.intents.acre.UpdateStationListIntent;
import com.prironia.android.cow.intents.driver.ConnectedIntent;
import com.prironia.android.cow.intents.driver.ConnectionFailedIntent;
import com.prironia.android.cow.intents.driver.ConnectionFailedReason;
import com.prironia.android.cow.intents.driver.DriverAccountsIntent;
import com.prironia.android.cow.intents.driver.DriverStateSyncIntent;
import com.prironia.android.cow.intents.driver.FinishTripPreparationIntent;
import com.prironia.android.cow.intents.driver.ReportProblemIntent;
import com.prironia.android.cow.intents.driver.RequestDriverAccountsIntent;
import com.prironia.android.cow.intents.driver.UpdateNecessaryIntent;
import com.prironia.android.cow.model.CalendarReservationParcelable;
import com.prironia.android.cow.model.CalendarReservationRequestParcelable;
import com.prironia.android.cow.model.DriverAccountParcelable;
import com.prironia.android.cow.model.StationTimetableParcelable;
import com.prironia.common.driver.DriverLicenseState;
import com.prironia.common.driver.DriverState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class CowServiceTest extends CowServiceHarness {

    /**
     * One hour in milliseconds (60 * 60 * 1000 = 3,600,000).
     */
    private static final long HOUR = 3600000L;

    @Override
    protected String[] actions() {
        // Every action any test awaits must be listed here; await on an action that is not listed
        // can only time out.
        return new String[] {ConnectedIntent.ACTION, DriverStateSyncIntent.ACTION, UpdateNecessaryIntent.ACTION,
                ConnectionFailedIntent.ACTION, UpdateStationListIntent.ACTION, StationTimetableIntent.ACTION,
                DriverAccountsIntent.ACTION, UpdateCalendarReservationListIntent.ACTION,
                CurrentCalendarReservationIntent.ACTION, NextCalendarReservationIntent.ACTION,
                CreateCalendarReservationSuccessIntent.ACTION, CreateCalendarReservationFailedIntent.ACTION,
                CancelCalendarReservationSuccessIntent.ACTION, CancelCalendarReservationFailedIntent.ACTION};
    }

    @Test
    public void connectsSyncsTheDriverAndSaysGoodbyeOnStop() throws Exception {
        start(environment("token-ada", "secret-ada"));
        await(ConnectedIntent.ACTION);
        Intent sync = await(DriverStateSyncIntent.ACTION);
        assertEquals(DriverState.IDLE, DriverStateSyncIntent.getDriverState(sync));
        assertEquals(DriverLicenseState.VALID, DriverStateSyncIntent.getLicenseState(sync));

        // The test destroys the service itself and clears the field so that stopService does not
        // destroy it a second time, then waits for the backend to record the disconnect.
        service.destroy();
        service = null;
        awaitBackend("DISCONNECT token-ada");
    }

    @Test
    public void backendAboveTheClientsVersionAsksForAnUpdate() {
        // 9.0.0 is above the client version 1.6.1 that start() sends, so the service broadcasts
        // UpdateNecessaryIntent.
        backend.setMinimumClientVersion("9.0.0");
        start(environment("token-ada", "secret-ada"));
        await(UpdateNecessaryIntent.ACTION);
    }

    @Test
    public void refusedTokenAndInvalidEnvironmentFailTheConnection() {
        start(environment("token-revoked", "secret-revoked"));
        assertEquals(ConnectionFailedReason.NotAuthorized, ConnectionFailedIntent.getReason(await(ConnectionFailedIntent.ACTION)));
        // The first service is destroyed before the field is overwritten; the second is left in
        // the field for stopService.
        service.destroy();

        // A valid token with an empty secret gives InvalidConfig, not NotAuthorized.
        start(environment("token-ada", ""));
        assertEquals(ConnectionFailedReason.InvalidConfig, ConnectionFailedIntent.getReason(await(ConnectionFailedIntent.ACTION)));
    }

    @Test
    public void stationsAndTimetablesComeFromTheBackend() {
        connect();
        // After connecting, a station list arrives without being asked for; the explicit request
        // then yields a second list of the same size.
        assertEquals(3, await(UpdateStationListIntent.ACTION).getParcelableArrayExtra(UpdateStationListIntent.STATION_LIST_PARCELABLE).length);
        send(new RequestStationListIntent());
        assertEquals(3, await(UpdateStationListIntent.ACTION).getParcelableArrayExtra(UpdateStationListIntent.STATION_LIST_PARCELABLE).length);

        // The timetable must carry the requested station id 7 and exactly one timespan.
        send(new RequestStationTimetableIntent(7L));
        StationTimetableParcelable timetable = await(StationTimetableIntent.ACTION)
                .getParcelableExtra(StationTimetableIntent.STATION_TIMETABLE_PARCELABLE);
        assertEquals(Long.valueOf(7L), timetable.getStationId());
        assertEquals(1, timetable.getTimespanParcelables().length);
    }

    @Test
    public void driverAccountsAreThoseGrantedForTheLocation() {
        connect();
        // Location 40 must yield exactly one account, with id 502.
        send(new RequestDriverAccountsIntent(40L));
        Parcelable[] accounts = await(DriverAccountsIntent.ACTION).getParcelableArrayExtra(DriverAccountsIntent.ACCOUNT_LIST);
        assertEquals(1, accounts.length);
        assertEquals(502L, ((DriverAccountParcelable) accounts[0]).getDriverAccountId());
    }

    @Test
    public void calendarReservationsListCurrentNextCreateAndCancel() {
        connect();
        // After connect the reservation list (2 entries) arrives unrequested; current then
        // resolves to 9002 and next to 9001.
        assertEquals(2, await(UpdateCalendarReservationListIntent.ACTION)
                .getParcelableArrayExtra(UpdateCalendarReservationListIntent.CALENDAR_RESERVATION_LIST_PARCELABLE).length);
        send(new RequestCurrentCalendarReservationIntent());
        assertEquals(Long.valueOf(9002L), reservation(await(CurrentCalendarReservationIntent.ACTION)).getCalendarReservationId());
        send(new RequestNextCalendarReservationIntent());
        assertEquals(Long.valueOf(9001L), reservation(await(NextCalendarReservationIntent.ACTION)).getCalendarReservationId());

        // Starts 100 hours (360,000,000 ms) from now and lasts 2 hours.
        long start = System.currentTimeMillis() + 100 * HOUR;
        // Arguments: from, until, from-station 8, to-station 8, PIN 1234, account 501.
        send(create(start, start + 2 * HOUR, 8L, 8L, "1234", 501L));
        CalendarReservationParcelable created = reservation(await(CreateCalendarReservationSuccessIntent.ACTION));
        assertEquals(new Date(start), created.getFrom());
        // A successful create is followed by a refreshed list, now 2 + 1 = 3 reservations.
        assertEquals(3, await(UpdateCalendarReservationListIntent.ACTION)
                .getParcelableArrayExtra(UpdateCalendarReservationListIntent.CALENDAR_RESERVATION_LIST_PARCELABLE).length);

        send(new RequestCancelCalendarReservationIntent(created.getCalendarReservationId()));
        // The cast unboxes the id so it compares as a long; the default 0 returned when the extra
        // is missing would fail the comparison.
        assertEquals((long) created.getCalendarReservationId(), await(CancelCalendarReservationSuccessIntent.ACTION)
                .getLongExtra(CancelCalendarReservationSuccessIntent.RESERVATION_ID, 0));
        // 4711 is not an existing reservation id, so the backend's reason string comes back in the
        // failure broadcast.
        send(new RequestCancelCalendarReservationIntent(4711L));
        assertEquals("RESERVATION_NOT_EXISTING", await(CancelCalendarReservationFailedIntent.ACTION)
                .getStringExtra(CancelCalendarReservationFailedIntent.REASON));
    }

    @Test
    public void requestAndReservationWithoutAnAccountSurviveParcelling() {
        Parcel parcel = Parcel.obtain();
        // Both objects are written into one parcel, the position is rewound to 0, and they are
        // read back in the same order, so each CREATOR has to consume exactly what its
        // writeToParcel wrote.
        new CalendarReservationRequestParcelable(new Date(0), new Date(HOUR), 8L, 8L, "1234", null).writeToParcel(parcel, 0);
        new CalendarReservationParcelable(9001L, new Date(0), new Date(HOUR), null, null, null).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertNull(CalendarReservationRequestParcelable.CREATOR.createFromParcel(parcel).getAccountId());
        assertNull(CalendarReservationParcelable.CREATOR.createFromParcel(parcel).getAccountId());
    }

    @Test
    public void createFailsWithTheBackendsReason() {
        connect();
        long now = System.currentTimeMillis();
        // The same wrong PIN is sent three times: the first two give PIN_WRONG, the third
        // PIN_LOCKED, and the lock then ends the connection as NotAuthorized.
        assertCreateFails("PIN_WRONG", create(now + 100 * HOUR, now + 102 * HOUR, 8L, 8L, "0000", 501L));
        assertCreateFails("PIN_WRONG", create(now + 100 * HOUR, now + 102 * HOUR, 8L, 8L, "0000", 501L));
        assertCreateFails("PIN_LOCKED", create(now + 100 * HOUR, now + 102 * HOUR, 8L, 8L, "0000", 501L));
        assertEquals(ConnectionFailedReason.NotAuthorized, ConnectionFailedIntent.getReason(await(ConnectionFailedIntent.ACTION)));
    }

    @Test
    public void driverMessageAndTripPreparationReachTheBackend() throws Exception {
        connect();
        // The report text must reach the backend verbatim after the DRIVER_MESSAGE prefix.
        send(new ReportProblemIntent("wiper broken"));
        awaitBackend("DRIVER_MESSAGE wiper broken");
        send(new FinishTripPreparationIntent());
        awaitBackend("TRIP_PREPARATION_FINISHED token-ada");
    }

    /**
     * account is a primitive long here, so every request built by this helper carries an account;
     * the null-account case is built directly in the parcelling test.
     */
    private static RequestCreateCalendarReservationIntent create(long from, long until, long fromStation, long toStation,
            String pin, long account) {
        return new RequestCreateCalendarReservationIntent(new CalendarReservationRequestParcelable(new Date(from),
                new Date(until), fromStation, toStation, pin, account));
    }

    private void assertCreateFails(String reason, Intent request) {
        send(request);
        assertEquals(reason, await(CreateCalendarReservationFailedIntent.ACTION)
                .getStringExtra(CreateCalendarReservationFailedIntent.REASON));
    }

    /**
     * Reads the extra under CurrentCalendarReservationIntent.RESERVATION for every intent passed
     * in, including next and create-success broadcasts.
     */
    private static CalendarReservationParcelable reservation(Intent intent) {
        return intent.getParcelableExtra(CurrentCalendarReservationIntent.RESERVATION);
    }
}
