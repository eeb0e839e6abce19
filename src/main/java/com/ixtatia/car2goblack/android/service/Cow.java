/*
 * Defines the backend contract: request methods return nothing, and results arrive either as
 * broadcasts named by the ACTION_ constants with payloads under the EXTRA_ keys, or through
 * registered StateObserver callbacks. Observers receive connection and driver state changes, each
 * paired with a Reason, plus refreshed reservations, accounts, stations and vehicles grouped per
 * station. Callers register an observer before issuing requests whose results arrive through its
 * callbacks.
 */
package com.ixtatia.car2goblack.android.service;

import android.support.v4.util.LongSparseArray;

import com.prironia.android.cow.model.DriverAccountParcelable;
import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.model.Reservation;
import com.ixtatia.car2goblack.android.model.ReservationRequest;
import com.ixtatia.car2goblack.android.model.Station;
import com.ixtatia.car2goblack.android.model.Vehicle;

import java.util.Collection;
import java.util.List;

/**
 * The interface for all communication with the backend.
 * It is split into request methods for communicating with the backend and broadcasts, which provide
 * responses & status updates
 */
public interface Cow {

    String EXTRA_STATION_TIMETABLE = "extra_station_timetable";

    /**
     * Receivers match on these string values, so changing one breaks any filter that still uses
     * the old value; ACTION_COW_STATION_TIMETABLE's value differs from its constant name.
     */
    String ACTION_COW_CURRENT_RESERVATION = "action_cow_current_reservation";
    String ACTION_COW_DAMAGES = "action_cow_damages";
    String ACTION_COW_VEHICLE_STATUS = "action_cow_vehicle_status";
    String ACTION_COW_FUEL_INFO= "action_cow_fuel_info";
    String ACTION_COW_STATION_TIMETABLE = "action_station_timetable";
    String ACTION_COW_RESERVATION_RESPONSE = "action_cow_reservation_response";

    String EXTRA_DAMAGE_LIST = "extra_damage_list";
    String EXTRA_FUEL_LEVEL = "extra_fuel_level";
    String EXTRA_FUEL_TYPE = "extra_fuel_type";
    /**
     * The value differs from the constant name, so code should refer to the constant instead of
     * retyping the key.
     */
    String EXTRA_MILLAGE = "extra_fuel_millage";
    String ACTION_COW_FUELING_CARD_REMOVED = "action_cow_fueling_card_removed";
    String ACTION_COW_VEHICLE_INFO = "action_cow_vehicle_info";
    String EXTRA_VIN = "extra_vin";
    String EXTRA_RESERVATION_SUCCESSFUL  = "extra_reservation_successful";
    String EXTRA_RESERVATION = "extra_reservation";
    String EXTRA_RESERVATION_ERROR_CODE = "extra_error_code";
    /**
     * The value names a vehicle status parcelable while the constant names end-rental criteria;
     * match on the constant.
     */
    String EXTRA_END_RENTAL_CRITERIAS = "extra_vehicle_status_parcelable";
    String EXTRA_VEHICLE_CONNECTION = "extra_vehicle_connection";
    String EXTRA_CARD_PIN = "extra_card_pin";
    String EXTRA_VEHICLE_PLATE = "extra_vehicle_plate";

    /**
     * Registered observers receive every StateObserver callback until they are unregistered with
     * the same instance.
     */
    void registerStateObserver(StateObserver stateObserver);
    void unregisterStateObserver(StateObserver stateObserver);
    void reconnect();
    void requestAccounts();
    void requestCurrentReservation();
    void requestReservation(ReservationRequest req);
    void cancelReservation(Reservation reservation);
    void requestVehicleInfo();
    void requestVehiclesForStation(Station station);
    void requestDamages(String vin);
    void requestVehicleStatus();
    void requestStationTimetable(long stationId);
    /**
     * Takes a VIN, an lvc, a card PIN and the id of the reservation this rental starts from.
     */
    void startRental(String vin, String lvc, String cardPin, long reservationId);
    void endRent();
    void requestFuelingInfo();
    void showLvc(String lvc);
    void reportProblem(String msg);

    /**
     * Delivered through onConnectionStateChange together with a Reason.
     */
    enum ConnectionState {
        COW_CONNECTED,
        COW_DISCONNECTED,
        INTERNET_DISCONNECTED,
        NEED_UPDATE,
        UNKNOWN,
        NEED_ACCOUNT
    }

    /**
     * One Reason type accompanies both connection and driver state callbacks.
     */
    enum Reason {
        WRONG_LVC,
        WRONG_PIN,
        UNDEFINED,
        ACCOUNT_LOCKED,
        NETWORKING_ERROR,
        AUTHENTICATION_FAILED
    }

    interface StateObserver {
        /**
         * Called when the connection state changes.
         * @param connectionState the connection state
         * @param cowReason the reason for the given state
         */
        void onConnectionStateChange(ConnectionState connectionState, Reason cowReason);
        /**
         * Driver state changes carry the same Reason type as connection changes.
         */
        void onDriverStateChange(DriverState driverState, Reason cowReason);
        void onUpdateReservations(Collection<Reservation> reservations);
        void onUpdateAccounts(DriverAccountParcelable[] accounts);
        void onUpdateStations(Collection<Station> stations);
        /**
         * Vehicle lists are keyed by a long per station; LongSparseArray stores those keys as
         * primitives, without boxing them.
         */
        void onUpdateStationVehicles(LongSparseArray<List<Vehicle>> vehiclesByStation);
    }
}
