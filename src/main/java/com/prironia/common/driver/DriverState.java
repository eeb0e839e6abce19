package com.prironia.common.driver;

/**
 * Where a driver stands in the rental workflow.
 */
public enum DriverState {
    /**
     * Constants follow the rental's course, from idle through the trip to its end.
     */
    IDLE,
    STARTRENTALPENDING,
    TRIP,
    ENDRENTALPENDING
}
