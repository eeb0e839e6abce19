/*
 * Declares one callback, onSelectVehicle, taking no arguments.
 */
package com.ixtatia.car2goblack.android.listener;

public interface ReservationListener {
	void onSelectVehicle();
}
