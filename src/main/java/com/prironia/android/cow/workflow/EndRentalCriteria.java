/*
 * Names the vehicle checks tied to ending a rental: business area, lights, doors, windows, trunk,
 * cards, key, handbrake and ignition.
 */
package com.prironia.android.cow.workflow;

public enum EndRentalCriteria {
    BUSINESSAREA,
    LIGHTS,
	DOOR_RIGHT,
	DOOR_LEFT,
	REAR_DOOR_RIGHT,
	REAR_DOOR_LEFT,
	TRUNK,
	KEY,
	FUEL_CARD,
	PARKING_CARD,
	WINDOW_RIGHT,
	WINDOW_LEFT,
	REAR_WINDOW_RIGHT,
	REAR_WINDOW_LEFT,
  HANDBRAKE,
  IGNITION;
}
