/*
 * Exercises CowService's vehicle, rental and reservation jobs through the CowServiceHarness base.
 * Tests send request intents and await broadcasts, and each awaited action appears in actions().
 * They change car state on the harness's backend through setStatus, endRentalByBackend or
 * dropConnection. Most tests start with connect(). Tests that need a running trip go through
 * rentFreeCar, which has the backend show the free car's code, starts a rental with that code and
 * expects the TRIP state.
 */
package com.prironia.android.cow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonParser;
import com.prironia.android.cow.intents.driver.ConnectedIntent;
import com.prironia.android.cow.intents.driver.ConnectionFailedIntent;
import com.prironia.android.cow.intents.driver.ConnectionFailedReason;
import com.prironia.android.cow.intents.driver.DriverAccountsIntent;
import com.prironia.android.cow.intents.driver.DriverStateSyncIntent;
import com.prironia.android.cow.intents.driver.RequestDriverAccountsIntent;
import com.prironia.android.cow.intents.location.RegisterForVehicleListIntent;
import com.prironia.android.cow.intents.location.UnregisterForVehicleListIntent;
import com.prironia.android.cow.intents.reservation.CancelReservationFailedIntent;
import com.prironia.android.cow.intents.reservation.CancelReservationSuccessIntent;
import com.prironia.android.cow.intents.reservation.RequestCancelReservationIntent;
import com.prironia.android.cow.intents.reservation.RequestReservationIntent;
import com.prironia.android.cow.intents.reservation.ReservationFailedIntent;
import com.prironia.android.cow.intents.reservation.ReservationSuccessIntent;
import com.prironia.android.cow.intents.security.ShowLvcIntent;
import com.prironia.android.cow.intents.vehicle.DamagesIntent;
import com.prironia.android.cow.intents.vehicle.EndRentalFailedIntent;
import com.prironia.android.cow.intents.vehicle.EndRentalSuccessfulIntent;
import com.prironia.android.cow.intents.vehicle.EndVehicleRentIntent;
import com.prironia.android.cow.intents.vehicle.FuelingCardRemovedIntent;
import com.prironia.android.cow.intents.vehicle.FuelingInfoIntent;
import com.prironia.android.cow.intents.vehicle.LvcFailedIntent;
import com.prironia.android.cow.intents.vehicle.MissingEndRentalCriteriaIntent;
import com.prironia.android.cow.intents.vehicle.RentCancelledIntent;
import com.prironia.android.cow.intents.vehicle.RequestDamagesIntent;
import com.prironia.android.cow.intents.vehicle.RequestFuelingInfoIntent;
import com.prironia.android.cow.intents.vehicle.RequestMissingEndRentalCriteriaIntent;
import com.prironia.android.cow.intents.vehicle.RequestVehicleInfoIntent;
import com.prironia.android.cow.intents.vehicle.RequestVehicleListAtStationIntent;
import com.prironia.android.cow.intents.vehicle.RequestVehicleListIntent;
import com.prironia.android.cow.intents.vehicle.StartRentalResultIntent;
import com.prironia.android.cow.intents.vehicle.StartRentalTimeoutIntent;
import com.prironia.android.cow.intents.vehicle.StartRentalV2Intent;
import com.prironia.android.cow.intents.vehicle.UpdateVehicleListForStationIntent;
import com.prironia.android.cow.intents.vehicle.UpdateVehicleListIntent;
import com.prironia.android.cow.intents.vehicle.VehicleInfoIntent;
import com.prironia.android.cow.model.DriverAccountParcelable;
import com.prironia.android.cow.model.DriverAccountTypeParcelable;
import com.prironia.android.cow.model.VehicleDtoParcelable;
import com.prironia.android.cow.workflow.EndRentalCriteria;
import com.prironia.common.driver.DriverState;
import com.prironia.common.vehicle.BookingResponseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The vehicle and rental jobs of CowService against the backend stand-in and its cars. */
@RunWith(RobolectricTestRunner.class)
public class CowRentalTest extends CowServiceHarness {

    /**
     * FREE_CAR is rented, has its status changed and carries the damage; OTHER_CAR is booked so
     * that a booking of FREE_CAR then conflicts with it.
     */
    private static final String FREE_CAR = "WME4530421Y000001";
    private static final String OTHER_CAR = "WME4530421Y000003";

    @Override
    protected String[] actions() {
        return new String[] {ConnectedIntent.ACTION, DriverStateSyncIntent.ACTION, ConnectionFailedIntent.ACTION,
                DriverAccountsIntent.ACTION, UpdateVehicleListForStationIntent.ACTION, UpdateVehicleListIntent.ACTION,
                LvcFailedIntent.ACTION, StartRentalResultIntent.ACTION, StartRentalTimeoutIntent.ACTION,
                VehicleInfoIntent.ACTION, FuelingInfoIntent.ACTION, MissingEndRentalCriteriaIntent.ACTION,
                FuelingCardRemovedIntent.ACTION, DamagesIntent.ACTION, EndRentalSuccessfulIntent.ACTION,
                EndRentalFailedIntent.ACTION, RentCancelledIntent.ACTION, ReservationSuccessIntent.ACTION,
                ReservationFailedIntent.ACTION, CancelReservationSuccessIntent.ACTION, CancelReservationFailedIntent.ACTION};
    }

    private static Parcelable[] vehicles(Intent intent) {
        // Station lists are read through this same UpdateVehicleListIntent key.
        return intent.getParcelableArrayExtra(UpdateVehicleListIntent.VEHICLE_LIST_PARCELABLE);
    }

    private void setStatus(String vin, String json) {
        // The JSON holds only the fields being changed, for example {"fuellevel": 50}.
        backend.setVehicleStatus(vin, JsonParser.parseString(json).getAsJsonObject());
    }

    private Intent startRental(String lvc, String pin, String vin, long account) {
        // Returns the next StartRentalResultIntent broadcast after the send.
        send(new StartRentalV2Intent(lvc, pin, vin, account));
        return await(StartRentalResultIntent.ACTION);
    }

    /** Connects, has the free car show its code and rents it. */
    private void rentFreeCar() throws Exception {
        connect();
        send(new ShowLvcIntent(FREE_CAR));
        // The code shown on the car is read back from the backend and passed as the first argument
        // to startRental, with PIN 1234 and account 501.
        waitUntil("the car's code", () -> backend.displayedCode(FREE_CAR) != null);
        assertTrue(startRental(backend.displayedCode(FREE_CAR), "1234", FREE_CAR, 501L)
                .getBooleanExtra(StartRentalResultIntent.RESULT, false));
        assertEquals(DriverState.TRIP, DriverStateSyncIntent.getDriverState(await(DriverStateSyncIntent.ACTION)));
    }

    @Test
    public void vehiclesAtAStationFollowTheirChangesAlsoAfterAReconnect() {
        connect();
        send(new Intent(new RequestVehicleListAtStationIntent(7L))); // a plain intent, as rebuilt on delivery
        // The first station list broadcast is discarded, and the second one must hold exactly one
        // car.
        await(UpdateVehicleListForStationIntent.ACTION);
        Parcelable[] atStation = vehicles(await(UpdateVehicleListForStationIntent.ACTION));
        assertEquals(1, atStation.length);
        assertEquals("UL-CB 101", ((VehicleDtoParcelable) atStation[0]).getPlate());

        // Dropping the connection on the backend side makes the service reconnect and sync its
        // state again, which the two awaits below wait for.
        backend.dropConnection("token-ada");
        await(ConnectedIntent.ACTION);
        await(DriverStateSyncIntent.ACTION);
        // The change has to reach the station list through the subscription made after the
        // reconnect.
        setStatus(FREE_CAR, "{\"fuellevel\": 50}");
        while (((VehicleDtoParcelable) vehicles(await(UpdateVehicleListForStationIntent.ACTION))[0]).getFuellevel() != 50) {
            // the list pushed on the new subscription may come first
        }
    }

    @Test
    public void vehicleListOfALocationComesGzippedAndIsReplayed() {
        connect();
        send(new RegisterForVehicleListIntent(32L));
        // While location 32 is registered, both the pushed list and an explicit request return the
        // same two cars.
        assertEquals(2, vehicles(await(UpdateVehicleListIntent.ACTION)).length);
        send(new RequestVehicleListIntent(32L));
        assertEquals(2, vehicles(await(UpdateVehicleListIntent.ACTION)).length);
        send(new UnregisterForVehicleListIntent(32L));
        send(new RequestVehicleListIntent(32L));
        // After unregistering, a request returns an empty list.
        assertEquals(0, vehicles(await(UpdateVehicleListIntent.ACTION)).length);
    }

    @Test
    public void accountsKeepTheirTypeWhenParcelled() {
        connect();
        send(new RequestDriverAccountsIntent(32L));
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelableArray(await(DriverAccountsIntent.ACTION).getParcelableArrayExtra(DriverAccountsIntent.ACCOUNT_LIST), 0);
        // Rewinding to position 0 makes the read start from the written data rather than from its
        // end.
        parcel.setDataPosition(0);
        Parcelable[] accounts = parcel.readParcelableArray(DriverAccountParcelable.class.getClassLoader());
        // The owner and service types must survive the parcel round trip in this order.
        assertEquals(DriverAccountTypeParcelable.OWNER, ((DriverAccountParcelable) accounts[0]).getDriverAccountType());
        assertEquals(DriverAccountTypeParcelable.SERVICE, ((DriverAccountParcelable) accounts[1]).getDriverAccountType());
    }

    @Test
    public void unknownCarCannotShowItsCode() {
        connect();
        send(new ShowLvcIntent("NO-SUCH-VIN"));
        assertEquals("VEHICLE_NOT_FOUND", await(LvcFailedIntent.ACTION).getStringExtra(LvcFailedIntent.REASON));
    }

    @Test
    public void startRentalFailsWithTheBackendsReasonAndLocksThePin() throws Exception {
        connect();
        send(new ShowLvcIntent(FREE_CAR));
        waitUntil("the car's code", () -> backend.displayedCode(FREE_CAR) != null);
        String code = backend.displayedCode(FREE_CAR);
        // Two wrong PINs are refused with WRONG_PIN, and the third locks the PIN.
        assertEquals("WRONG_PIN", startRental(code, "0000", FREE_CAR, 501L).getStringExtra(StartRentalResultIntent.REASON));
        assertEquals("WRONG_PIN", startRental(code, "0000", FREE_CAR, 501L).getStringExtra(StartRentalResultIntent.REASON));
        assertEquals("PIN_LOCKED", startRental(code, "0000", FREE_CAR, 501L).getStringExtra(StartRentalResultIntent.REASON));
        // The lock is followed by a NotAuthorized connection failure.
        assertEquals(ConnectionFailedReason.NotAuthorized, ConnectionFailedIntent.getReason(await(ConnectionFailedIntent.ACTION)));
    }

    @Test
    public void startedRentalTimesOutWhenNoDoorOpens() throws Exception {
        rentFreeCar();
        // After rentFreeCar no door of the car ever opens, so the start timeout is expected.
        await(StartRentalTimeoutIntent.ACTION);
    }

    @Test
    public void tripShowsVehicleFuelingAndCriteriaFromTheCar() throws Exception {
        rentFreeCar();
        send(new RequestVehicleInfoIntent());
        assertEquals("UL-CB 101", await(VehicleInfoIntent.ACTION).getStringExtra(VehicleInfoIntent.NUMBERPLATE));
        send(new RequestFuelingInfoIntent());
        Intent fueling = await(FuelingInfoIntent.ACTION);
        assertEquals("SUPER", fueling.getStringExtra(FuelingInfoIntent.FUELTYPE));
        // The fuel type and the card PIN of FREE_CAR come from the car's data.
        assertEquals("4711", fueling.getStringExtra(FuelingInfoIntent.CARDPIN));

        setStatus(FREE_CAR, "{\"doorDriverOpen\": true}");
        send(new RequestMissingEndRentalCriteriaIntent());
        Intent missing;
        // Criteria broadcasts that arrive before the open driver door takes effect may be empty,
        // so the loop skips them until one lists a missing criterion.
        do {
            missing = await(MissingEndRentalCriteriaIntent.ACTION);
        } while (((Object[]) missing.getSerializableExtra(MissingEndRentalCriteriaIntent.MISSING_END_RENTAL_CRITERIA)).length == 0);
        assertArrayEquals(new Object[] {EndRentalCriteria.DOOR_LEFT},
                (Object[]) missing.getSerializableExtra(MissingEndRentalCriteriaIntent.MISSING_END_RENTAL_CRITERIA));

        // Switching the ignition off with the fuelling card out of its holder must raise
        // FuelingCardRemovedIntent.
        setStatus(FREE_CAR, "{\"ignitionOn\": false, \"fuelingCardInHolder\": false}");
        await(FuelingCardRemovedIntent.ACTION);
    }

    @Test
    public void damagesOfACarComeFromTheData() {
        connect();
        send(new RequestDamagesIntent(FREE_CAR));
        assertEquals(1, await(DamagesIntent.ACTION).getParcelableArrayExtra(DamagesIntent.DAMAGE_LIST).length);
    }

    @Test
    public void endRentalNeedsTheCriteriaMet() throws Exception {
        rentFreeCar();
        setStatus(FREE_CAR, "{\"doorDriverOpen\": true}");
        // With the driver door open, ending the rental fails with CRITERIA_NOT_MET; once the door
        // is closed, it succeeds and the state goes back to IDLE.
        send(new EndVehicleRentIntent(null));
        assertEquals("CRITERIA_NOT_MET", await(EndRentalFailedIntent.ACTION).getStringExtra(EndRentalFailedIntent.REASON));

        setStatus(FREE_CAR, "{\"doorDriverOpen\": false}");
        send(new EndVehicleRentIntent(null));
        await(EndRentalSuccessfulIntent.ACTION);
        assertEquals(DriverState.IDLE, DriverStateSyncIntent.getDriverState(await(DriverStateSyncIntent.ACTION)));
    }

    @Test
    public void rentalEndedByTheBackendIsCancelled() throws Exception {
        rentFreeCar();
        // Ending the rental on the backend side must reach the service as RentCancelledIntent.
        backend.endRentalByBackend(FREE_CAR);
        await(RentCancelledIntent.ACTION);
    }

    @Test
    public void instantBookingAndItsCancellation() {
        connect();
        send(new RequestReservationIntent(OTHER_CAR));
        assertTrue(await(ReservationSuccessIntent.ACTION).hasExtra(ReservationSuccessIntent.RESERVATION));
        send(new RequestReservationIntent(FREE_CAR));
        // A second booking while OTHER_CAR is still booked fails with CONCURRENT_BOOKINGS; the
        // reason is a Serializable extra, so it is compared through String.valueOf.
        assertEquals("CONCURRENT_BOOKINGS", String.valueOf(await(ReservationFailedIntent.ACTION)
                .getSerializableExtra(ReservationFailedIntent.REASON)));
        send(new RequestCancelReservationIntent(OTHER_CAR));
        await(CancelReservationSuccessIntent.ACTION);
        // Cancelling the same booking a second time must fail.
        send(new RequestCancelReservationIntent(OTHER_CAR));
        await(CancelReservationFailedIntent.ACTION);
    }
}
