package com.prironia.android.cow.util.measurements;

/**
 * Names the durations that are measured and logged.
 */
public enum MeasurementsIdentifier {
	/**
	 * Each constant names one measured duration, so add a constant for each new one.
	 */
	START_RENTAL,
	END_RENTAL
}
