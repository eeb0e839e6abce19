/*
 * Keeps one process-wide map from MeasurementsIdentifier to TimeMeasurement, reached through a
 * lazily created singleton, so code in different places can start and finish the same named
 * measurement.
 */
package com.prironia.android.commoncow.util.measurements;

import com.prironia.android.cow.util.measurements.MeasurementsIdentifier;

import java.util.HashMap;
import java.util.Map;

public class TimeMeasurementManager {

    private static TimeMeasurementManager  instance  = null;
    private Map<MeasurementsIdentifier,TimeMeasurement> measurements = new HashMap<MeasurementsIdentifier, TimeMeasurement>();

    private TimeMeasurementManager() { }

    public static final TimeMeasurementManager getInstance() {
        if (instance == null) {
            instance = new TimeMeasurementManager();
        }
        return instance;
    }

    /**
     * Always stores a new measurement and replaces any entry under the same name. A caller still
     * holding the old one keeps timing it, but lookups return the new one.
     */
    public TimeMeasurement forceCreate(MeasurementsIdentifier name) {
        TimeMeasurement timeMeasurement = new TimeMeasurement();
        measurements.put(name, timeMeasurement);
        return timeMeasurement;
    }

    /**
     * Returns the stored measurement or creates and stores one, so the first lookup of a name
     * creates it.
     */
    public TimeMeasurement getMeasurement(MeasurementsIdentifier name) {
        TimeMeasurement timeMeasurement;
        if (measurements.containsKey(name)) {
            timeMeasurement = measurements.get(name);
        } else {
            timeMeasurement = new TimeMeasurement();
            measurements.put(name, timeMeasurement);
        }
        return timeMeasurement;
    }

}
