package com.prironia.common.vehicle;

import com.prironia.common.geo.GeoCoordinateDto;

/**
 * Builder for a {@link VehicleStatusDto}.
 */
public class VehicleStatusDto$Builder {
    /**
     * The single instance that build() hands out. The constructor replaces the null here
     * immediately.
     */
    private VehicleStatusDto state = null;

    /**
     * Creates a new instance of this Builder.
     */
    public VehicleStatusDto$Builder() {
        // Created once per builder, so every setter call mutates this same object.
        state = new VehicleStatusDto();
    }

    /**
     * Build a VehicleStatusDto instance with the values set on this builder.
     * @return A VehicleStatusDto instance.
     */
    public VehicleStatusDto build() {
        // Returns the same instance on every call, not a copy. Calling a setter after build() also
        // changes the object already returned, and calling build() twice gives two references to
        // one object.
        return state;
    }

    /**
     * Defines if car is connected right now.
     * @param connected
     *            True if car is connected.
     * @return This builder.
     */
    public VehicleStatusDto$Builder connected(boolean connected) {
        // Writes the package-private field directly. This works only while the builder stays in
        // the same package as VehicleStatusDto.
        this.state.connected = connected;
        return this;
    }

    /**
     * Defines the state of Driver's door on the car.
     * @param doorDriverOpen
     *            boolean which is 'true' if the door is open.
     * @return This builder.
     */
    public VehicleStatusDto$Builder doorDriverOpen(boolean doorDriverOpen) {
        this.state.doorDriverOpen = doorDriverOpen;
        return this;
    }

    /**
     * Defines the state of Driver's rear door on the car.
     * @param doorDriverRear
     *            boolean which is 'true' if the door is open.
     * @return This builder.
     */
    public VehicleStatusDto$Builder doorDriverRearOpen(boolean doorDriverRear) {
        this.state.doorDriverRearOpen = doorDriverRear;
        return this;
    }

    /**
     * Defines the state of Passenger's door on the car.
     * @param doorPassengerOpen
     *            boolean which is 'true' if the door is open.
     * @return This builder.
     */
    public VehicleStatusDto$Builder doorPassengerOpen(boolean doorPassengerOpen) {
        this.state.doorPassengerOpen = doorPassengerOpen;
        return this;
    }

    /**
     * Defines the state of Passenger's rear door on the car.
     * @param doorPassengerRear
     *            boolean which is 'true' if the door is open.
     * @return This builder.
     */
    public VehicleStatusDto$Builder doorPassengerRearOpen(boolean doorPassengerRear) {
        this.state.doorPassengerRearOpen = doorPassengerRear;
        return this;
    }

    /**
     * Defines the state of rear door on the car.
     * @param doorRear
     *            boolean which is 'true' if the door is open.
     * @return This builder.
     */
    public VehicleStatusDto$Builder doorRearOpen(boolean doorRear) {
        this.state.doorRearOpen = doorRear;
        return this;
    }

    /**
     * Defines the value of fuel.
     * @param fuel
     *            the estimated fuellevel.
     * @return This builder.
     */
    public VehicleStatusDto$Builder fuellevel(int fuel) {
        // The int parameter is auto-boxed, so this path can never store null. To get an unset fuel
        // level, don't call this method.
        this.state.fuellevel = fuel;
        return this;
    }

    /**
     * Defines the geo coordinates for the vehicle.
     * @param vehiclePosition
     *            the GeoCoordinateDto of the vehicle.
     * @return This builder.
     */
    public VehicleStatusDto$Builder geoCoordinate(GeoCoordinateDto vehiclePosition) {
        // Stored as given, without a copy. Null is accepted and compares equal only to another
        // null coordinate.
        this.state.geoCoordinate = vehiclePosition;
        return this;
    }

    /**
     * Defines the state of the handbrake.
     * @param handbrakePulled
     *            boolean which is 'true' if the brake is pulled.
     * @return This builder.
     */
    public VehicleStatusDto$Builder handbrakePulled(boolean handbrakePulled) {
        this.state.handbrakePulled = handbrakePulled;
        return this;
    }

    /**
     * Sets the Ignition state.
     * @param ignition
     *            boolean which is 'true' if the ignition is on.
     * @return This builder.
     */
    public VehicleStatusDto$Builder ignitionOn(boolean ignition) {
        this.state.ignitionOn = ignition;
        return this;
    }

    /**
     * Sets the Immobilizer state.
     * @param immobilizerOn
     *            boolean which is 'true' if the immobilizer is on.
     * @return This builder.
     */
    public VehicleStatusDto$Builder immobilizerOn(boolean immobilizerOn) {
        this.state.immobilizerOn = immobilizerOn;
        return this;
    }

    /**
     * Determines if the vehicle is currently in the business area.
     * @param inBusinessArea
     *            boolean which is 'true' if the car is in the business area.
     * @return This builder.
     */
    public VehicleStatusDto$Builder inBusinessArea(Boolean inBusinessArea) {
        // Takes a Boolean rather than a boolean so that null can be passed explicitly to mean
        // "unknown".
        this.state.inBusinessArea = inBusinessArea;
        return this;
    }

    /**
     * Defines the light state.
     * @param light
     *            the light state.
     * @return This builder.
     */
    public VehicleStatusDto$Builder lightOn(boolean light) {
        this.state.lightOn = light;
        return this;
    }

    /**
     * Sets the lock state.
     * @param locked
     *            boolean which is 'true' if the vehicle is locked.
     * @return This builder.
     */
    public VehicleStatusDto$Builder locked(boolean locked) {
        this.state.locked = locked;
        return this;
    }

    /**
     * Defines the mileageKm.
     * @param mileageKm
     *            the estimated mileage in kilometers.
     * @return This builder.
     */
    public VehicleStatusDto$Builder mileageKm(int mileageKm) {
        // The int parameter is auto-boxed, so this path never leaves mileage null. There is no
        // range check, so negative values are kept as given.
        this.state.mileageKm = mileageKm;
        return this;
    }

    /**
     * Set the vehicle VIN.
     * @param vin
     *            the VIN to set.
     * @return This builder.
     */
    public VehicleStatusDto$Builder vin(String vin) {
        // Stored as given, and null is allowed. equals() treats two null VINs as equal.
        this.state.vin = vin;
        return this;
    }

    /**
     * Defines the state of Drivers window.
     * @param windowDriverOpen
     *            boolean which is 'true' if the window is open.
     * @return This builder.
     */
    public VehicleStatusDto$Builder windowDriverOpen(boolean windowDriverOpen) {
        this.state.windowDriverOpen = windowDriverOpen;
        return this;
    }

    /**
     * Defines the state of Drivers Rear window.
     * @param windowDriverRearOpen
     *            boolean which is 'true' if the window is open.
     * @return This builder.
     */
    public VehicleStatusDto$Builder windowDriverRearOpen(boolean windowDriverRearOpen) {
        this.state.windowDriverRearOpen = windowDriverRearOpen;
        return this;
    }

    /**
     * Defines the state of the Primary Passenger's window.
     * @param windowPassengerOpen
     *            boolean which is 'true' if the window is open.
     * @return This builder.
     */
    public VehicleStatusDto$Builder windowPassengerOpen(boolean windowPassengerOpen) {
        this.state.windowPassengerOpen = windowPassengerOpen;
        return this;
    }

    /**
     * Defines the state of the Primary Passenger's Rear window.
     * @param windowPassengerRearOpen
     *            boolean which is 'true' if the window is open.
     * @return This builder.
     */
    public VehicleStatusDto$Builder windowPassengerRearOpen(boolean windowPassengerRearOpen) {
        this.state.windowPassengerRearOpen = windowPassengerRearOpen;
        return this;
    }

    /**
     * Defines the state with the given timestamp.
     * @param timestamp
     *            timestamp as long.
     * @return This builder.
     */
    public VehicleStatusDto$Builder withTimestamp(long timestamp) {
        // Stored as a raw long with no unit check. Any value is accepted, and unset it stays 0.
        this.state.timestamp = timestamp;
        return this;
    }
}
