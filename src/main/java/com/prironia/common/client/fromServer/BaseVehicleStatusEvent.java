/*
 * Pairs a vehicle's latest status record with its state-machine state and vin, and answers
 * VehicleStatusUpdate queries by reading that status record. Subclasses build it through the
 * protected constructor, which stamps the current time and the VEHICLE_STATUS type. Only the vin
 * can change afterwards, through setVin. equals and hashCode use the base class, the state and the
 * status, but not the vin.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.client.VehicleStatusUpdate;
import com.prironia.common.geo.GeoCoordinateDto;
import com.prironia.common.vehicle.VehicleState;
import com.prironia.common.vehicle.VehicleStateMachineDto;
import com.prironia.common.vehicle.VehicleStatusDto;

/**
 * Base event carrying the status and state of a vehicle.
 */
public abstract class BaseVehicleStatusEvent extends ServerBaseEvent implements VehicleStatusUpdate {

    private static final long serialVersionUID = 1L;

    private final VehicleState state;
    /**
     * last vehicle status of this vehicle
     */
    private final VehicleStatusDto vehicleStatus;
    /**
     * Vin can be set after construction, so KEEP as non final
     */
    private String vin;

    protected BaseVehicleStatusEvent(final String vin, final VehicleStatusDto vehicleStatus, final VehicleState state) {
        super(null, System.currentTimeMillis());
        this.vin = vin;
        this.vehicleStatus = vehicleStatus;
        this.state = state;
        this.eventType = EventType.VEHICLE_STATUS;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!super.equals(o)) return false;
        // Exact class match, so subclasses with equal fields are not equal to each other.
        if (getClass() != o.getClass()) return false;

        final BaseVehicleStatusEvent that = (BaseVehicleStatusEvent) o;

        if (state != that.state) return false;
        if (vehicleStatus == null) {
            return that.vehicleStatus == null;
        } else return vehicleStatus.equals(that.vehicleStatus);
    }

    /**
     * Requires a non-null vehicleStatus; the position is taken from the status record, not stored
     * on this event.
     */
    public GeoCoordinateDto getGeoCoordinate() {
        return vehicleStatus.getGeoCoordinate();
    }

    @Override
    public VehicleStatusDto getVehicleStatus() {
        return this.vehicleStatus;
    }

    @Override
    public String getVin() {
        return vin;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (state == null ? 0 : state.hashCode());
        result = 31 * result + (vehicleStatus != null ? vehicleStatus.hashCode() : 0);
        return result;
    }

    /**
     * True if the driver, passenger or rear door flag is set; the checks stop at the first open
     * door, and a non-null vehicleStatus is required.
     */
    public boolean isAnyDoorOpen() {
        return vehicleStatus.isDoorDriverOpen()
                || vehicleStatus.isDoorPassengerOpen()
                || vehicleStatus.isDoorRearOpen();
    }

    /**
     * Throws IllegalStateException when no state was supplied. Otherwise it wraps the state in a
     * fresh VehicleStateMachineDto and lets that object match the given name.
     */
    public boolean isVehicleState(final String stateName) {
        if (this.state == null) {
            throw new IllegalStateException("no state info available");
        }
        return new VehicleStateMachineDto(true, this.state, null).isInState(stateName);
    }

    public void setVin(final String vin) {
        this.vin = vin;
    }

    @Override
    public String toString() {
        // The vin is not printed, and the label stays the same whatever the subclass.
        return "S2C_VehicleStatusEvent [" //
                + "vehicleStatus=" + this.vehicleStatus + //
                ", state=" + this.state + //
                "]";
    }
}
