package com.prironia.android.cow.workflow;

import com.prironia.common.vehicle.VehicleStatusDto;

/**
 * Tracks the last seen values so that stale or repeated events can be detected. It is not
 * thread-safe by itself, so callers must synchronize.
 */
public class EventValidator {

	private long lastVehicleStatusTimestamp;
	private long lastVehicleListEventTimestamp;
	private Boolean lastIsIgnitionOn;
	
	public EventValidator() {
		
		lastIsIgnitionOn = null;
		lastVehicleStatusTimestamp = 0;
		lastVehicleListEventTimestamp = 0;
	}
	
	/**
	 * The first call only records the ignition state and returns false; after that, it returns
	 * true only when the state flips.
	 */
	public boolean hasIgnitionChanged(VehicleStatusDto vehicleStatus) {
		boolean hasIgnitionChanged = false;
		if (lastIsIgnitionOn == null) {
			lastIsIgnitionOn = vehicleStatus.isIgnitionOn();
		} else {
			if (lastIsIgnitionOn != vehicleStatus.isIgnitionOn()) {
				lastIsIgnitionOn = vehicleStatus.isIgnitionOn();
				hasIgnitionChanged = true;
			}
		}
				
		return hasIgnitionChanged;
	}

	/*
	 * check if the vehicle list event is older than the last one
	 */
	public boolean isVehicleListEventObsolete(long timestamp) {

		boolean isObsolete = false;

		// An equal timestamp is not treated as obsolete. The stored timestamp only moves forward,
		// so a stale event does not lower the threshold for the events that follow.
		if (timestamp < lastVehicleListEventTimestamp) {
			isObsolete = true;
		}

		lastVehicleListEventTimestamp = Math.max(lastVehicleListEventTimestamp, timestamp);

		return isObsolete;
	}

	public boolean isVehicleStatusEventObsolete(VehicleStatusDto vehicleStatus) {

		boolean isObsolete = false;

		// Same rule as for vehicle lists: only a strictly older timestamp counts as obsolete, and
		// the last timestamp only moves forward.
		if (vehicleStatus.getTimestamp() < lastVehicleStatusTimestamp) {
			isObsolete = true;
		}

		lastVehicleStatusTimestamp = Math.max(lastVehicleStatusTimestamp, vehicleStatus.getTimestamp());

		return isObsolete;
	}
}
