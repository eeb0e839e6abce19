/*
 * Holds the state that the service shares with its observers: the connection state, the driver
 * state, the stations, the vehicle lists per station, the reservations and the driver accounts.
 * Every setter stores its value and then pushes the whole snapshot to all registered observers,
 * not just the field that changed. A newly registered observer is sent the same snapshot at once,
 * so it never has to wait for the next change.
 */
package com.ixtatia.car2goblack.android.service;

import android.support.v4.util.LongSparseArray;

import com.prironia.android.cow.model.DriverAccountParcelable;
import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.model.Reservation;
import com.ixtatia.car2goblack.android.model.Station;
import com.ixtatia.car2goblack.android.model.Vehicle;
import com.ixtatia.car2goblack.android.service.Cow.ConnectionState;
import com.ixtatia.car2goblack.android.service.Cow.Reason;
import com.ixtatia.car2goblack.android.service.Cow.StateObserver;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

class CowState {
    /**
     * Used here only by the constructor to read the network status; the service must be ready to
     * answer isConnectedToInternet when this object is built.
     */
    final WrappedCowService service;

    private final Collection<StateObserver> observers;
    /**
     * Keyed by station id. Entries are added or replaced one station at a time and never removed
     * here, so observers receive the lists of every station reported so far.
     */
    private final LongSparseArray<List<Vehicle>> stationVehicles;

    private ConnectionState connectionState;

    private Collection<Station> stations;
    private DriverState state;

    private List<Reservation> reservations;

    private DriverAccountParcelable[] accounts;
    
    public CowState(WrappedCowService service) {
        this.service = service;
        observers = new HashSet<>();
        stationVehicles = new LongSparseArray<>();
        stations = null;
        state = null;
        // Starts as connected and is lowered to INTERNET_DISCONNECTED when no network is up, so a
        // new instance begins in one of those two states.
        connectionState = Cow.ConnectionState.COW_CONNECTED;

        if (!service.isConnectedToInternet()) {
            connectionState = Cow.ConnectionState.INTERNET_DISCONNECTED;
        }
    }

    /**
     * Each observer gets all six callbacks in a fixed order whatever changed; the reason reaches
     * only the connection and driver-state callbacks. Fields not yet set arrive as null.
     */
    public void notifyObservers(Reason reason) {
        for (StateObserver observer : observers) {
            observer.onConnectionStateChange(connectionState, reason);
            observer.onDriverStateChange(state, reason);
            observer.onUpdateStationVehicles(stationVehicles);
            observer.onUpdateStations(stations);
            observer.onUpdateAccounts(accounts);
            observer.onUpdateReservations(reservations);
        }
    }

    public void registerObserver(StateObserver observer) {
        // HashSet.add returns false when an equal observer is already present, so a duplicate
        // registration is rejected instead of causing double notifications.
        if (!observers.add(observer)) {
            throw new IllegalArgumentException("observers can not be registered multiple time");
        }

        // Replays the current snapshot to this observer only, with an undefined reason, since
        // nothing has changed for the others.
        observer.onConnectionStateChange(connectionState, Reason.UNDEFINED);
        observer.onDriverStateChange(state, Reason.UNDEFINED);
        observer.onUpdateStationVehicles(stationVehicles);
        observer.onUpdateStations(stations);
        observer.onUpdateAccounts(accounts);
        observer.onUpdateReservations(reservations);
    }

    public void setAccounts(DriverAccountParcelable[] accounts) {
        this.accounts = accounts;

        notifyObservers(Reason.UNDEFINED);
    }

    public void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;

        notifyObservers(Reason.UNDEFINED);
    }

    public void setConnectionState(ConnectionState connectionState, Reason reason) {
        this.connectionState = connectionState;

        notifyObservers(reason);
    }

    public void setDriverState(DriverState state, Reason reason) {
        this.state = state;

        notifyObservers(reason);
    }

    public void setReservations(List<Reservation> reservations) {
        this.reservations = reservations;

        notifyObservers(Reason.UNDEFINED);
    }

    public void setStationVehicles(long stationId, List<Vehicle> vehicles) {
        // Replaces any earlier list for the same station id.
        stationVehicles.put(stationId, vehicles);

        notifyObservers(Reason.UNDEFINED);
    }

    public void setStations(Collection<Station> stations) {
        this.stations = stations;

        notifyObservers(Reason.UNDEFINED);
    }

    public void unregisterObserver(StateObserver observer) {
        // Removal sends no callbacks; an observer that was never registered, or was already
        // removed, causes an exception.
        if (!observers.remove(observer)) {
            throw new IllegalArgumentException("unregistered observer can not be removed");
        }
    }
}
