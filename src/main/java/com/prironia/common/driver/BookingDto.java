/*
 * Serializable value holding a booked vehicle and the moment its hold ends. Both fields are set
 * once in the constructor and are only read afterwards; toString prints both for logging.
 */
package com.prironia.common.driver;

import com.prironia.common.vehicle.VehicleDto;

import java.io.Serializable;

/**
 * A vehicle held for the driver until the expiration time.
 */
public class BookingDto implements Serializable {

    private static final long serialVersionUID = 8124533960187315642L;
    private VehicleDto bookedVehicle;
    /**
     * Kept as a raw long with no unit conversion or check, so the constructor accepts any value,
     * including zero or a time already past.
     */
    private long expirationTimestamp;

    public BookingDto(VehicleDto bookedVehicle, long expirationTimestamp) {
        this.bookedVehicle = bookedVehicle;
        this.expirationTimestamp = expirationTimestamp;
    }

    public VehicleDto getBookedVehicle() {
        return bookedVehicle;
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }

    @Override
    public String toString() {
        return "BookingDto{bookedVehicle=" + bookedVehicle + ", expirationTimestamp=" + expirationTimestamp + '}';
    }
}
