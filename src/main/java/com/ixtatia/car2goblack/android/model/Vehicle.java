/*
 * Immutable snapshot of one vehicle: its identifiers, whether it is reserved, its fuel level and
 * its map position.
 */
package com.ixtatia.car2goblack.android.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A vehicle at a station, as the app shows it.
 */
public class Vehicle {

    public final String vin;
    public final String plate;
    public final boolean reserved;
    /**
     * CarUtils.range reads this as a percentage: 50 gives 50 * 600 / 100 = 300 km.
     */
    public final int fuelLevel;
    public final LatLng position;

    public Vehicle(String vin, String plate, boolean reserved, int fuelLevel, LatLng position) {
        this.vin = vin;
        this.plate = plate;
        this.reserved = reserved;
        this.fuelLevel = fuelLevel;
        this.position = position;
    }
}
