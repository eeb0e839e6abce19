package com.ixtatia.car2goblack.android.listener;

/**
 * The steps of the new-reservation flow, declared in the order the user passes through them:
 * pick-up station, return station, then dates and final confirmation.
 */
public enum NewReservationListener$ReservationState {
	SELECT_STATION_FROM, CONFIRM_STATION_FROM, SELECT_STATION_TO, CONFIRM_STATION_TO, SELECT_DATE_FROM, SELECT_DATE_UNTIL, CONFIRM_RESERVATION
}
