package com.ixtatia.car2goblack.android.util;

import com.ixtatia.car2goblack.android.model.Vehicle;

/**
 * Figures about a car.
 */
public final class CarUtils {

    /**
     * Kilometres a full tank lasts.
     */
    private static final int FULL_TANK_RANGE_KM = 600;

    private CarUtils() {
    }

    /**
     * Kilometres left on the tank, from its level in percent.
     */
    public static int range(Vehicle vehicle) {
        // Integer arithmetic rounds down: 45 % gives 45 * 600 / 100 = 270 km, and 1 % gives 6 km.
        return vehicle.fuelLevel * FULL_TANK_RANGE_KM / 100;
    }
}
