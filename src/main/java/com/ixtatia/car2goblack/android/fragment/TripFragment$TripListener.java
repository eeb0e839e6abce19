package com.ixtatia.car2goblack.android.fragment;

/**
 * Implemented by the activity hosting TripFragment. It receives the park and end-trip button
 * clicks.
 */
public interface TripFragment$TripListener {

	/**
	 * Method is responsible to handle end trip 
	 */
	void onEndTrip();

	/**
	 * Method is responsible to handle parking
	 */
	void onPark();
}
