package com.ixtatia.car2goblack.android.listener;

import android.text.format.Time;

import com.ixtatia.car2goblack.android.fragment.EnterPinFragment;
import com.ixtatia.car2goblack.android.fragment.StationsFragment;
import com.ixtatia.car2goblack.android.model.Station;

/**
 * Listener interface to react on user input for a new reservation.
 * 
 */
public interface NewReservationListener extends EnterPinFragment.OnPinEnteredListener {
	/**
	 * Called when a station is selected as pick-up station.
	 */
	void onStationFromSelected(Station station, StationsFragment.Style style);

	/**
	 * Called when a station as return station is selected.
	 */
	void onStationToSelected(Station station);

	/**
	 * Called after the user has confirmed to a station as pick-up station.
	 * @param station the selected station
	 */
	void onStationFromConfirmed(Station station, StationsFragment.Style style);

	/**
	 * Called after the user has confirmed a return station.
	 */
	void onStationToConfirmed(Station station);

	/**
	 * Called when the user picks the reservation start time.
	 */
	void onDateFromSelected(Time timeFrom);

	/**
	 * Called when the user picks the reservation end time.
	 */
	void onDateUntilSelected(Time timeUntil);

	/**
	 * Called if the user has confirmed either for a one-way trip or a round
	 * trip:
	 * <ul>
	 * <li>If the return location is the same as the pick-up location, this is a
	 * round trip.</li>
	 * <li>If the return location is different from the pick-up location, this
	 * is a one-way trip.</li>
	 * </ul>
	 * 
	 * @param from the station from which the car should be picked up
	 * @param to the station at which the car should be dropped off again
	 */
	void onRoundTripConfirmed(Station from, Station to);

	/**
	 * Called when the user submits the complete reservation.
	 */
	void onConfirmReservation();

	/**
	 * Reports the step the reservation flow moved to, so the host can switch screens.
	 */
	void onReservationStateUpdated(ReservationState state);

	/**
	 * The steps of the new-reservation flow, declared in the order the user passes through them:
	 * pick-up station, return station, then dates and final confirmation.
	 */
	enum ReservationState {
		SELECT_STATION_FROM, CONFIRM_STATION_FROM, SELECT_STATION_TO, CONFIRM_STATION_TO, SELECT_DATE_FROM, SELECT_DATE_UNTIL, CONFIRM_RESERVATION
	}
}
