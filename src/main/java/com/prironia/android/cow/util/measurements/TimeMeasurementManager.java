/*
 * Keeps one lazily created, process-wide registry of TimeMeasurement objects keyed by
 * MeasurementsIdentifier, so separate callers can start and finish the same measurement by id.
 */
package com.prironia.android.cow.util.measurements;

import java.util.HashMap;
import java.util.Map;

public class TimeMeasurementManager {

	private static TimeMeasurementManager instance = null;

	private Map<MeasurementsIdentifier, TimeMeasurement> measurements;

	private TimeMeasurementManager() {
		this.measurements = new HashMap<MeasurementsIdentifier, TimeMeasurement>();
	}

	public static final TimeMeasurementManager getInstance() {

		if (TimeMeasurementManager.instance == null) {
			TimeMeasurementManager.instance = new TimeMeasurementManager();
		}

		return TimeMeasurementManager.instance;
	}

	/**
	 * Replaces any existing measurement for this id with a fresh, unstarted one.
	 */
	public TimeMeasurement forceCreate(MeasurementsIdentifier id) {

		TimeMeasurement measurement = new TimeMeasurement();

		this.measurements.put(id, measurement);

		return measurement;
	}

	public TimeMeasurement getMeasurement(MeasurementsIdentifier id) {

		TimeMeasurement measurement;

		// The first lookup creates and stores a new measurement, so later calls with the same id
		// share it.
		if (this.measurements.containsKey(id)) {
			measurement = this.measurements.get(id);
		} else {
			measurement = new TimeMeasurement();
			this.measurements.put(id, measurement);
		}

		return measurement;
	}
}
