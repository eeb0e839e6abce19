/*
 * Sends the set of connected vehicles from server to client, optionally scoped by a location id,
 * under the CONNECTED_VEHICLES event type. Both constructors stamp the current time. equals and
 * hashCode include the vehicle collection and the location id on top of the superclass state.
 * toString reports only the vehicle count.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.vehicle.VehicleDto;

import java.util.Collection;
import java.util.Collections;

public class S2C_ConnectedVehiclesEvent extends ServerBaseEvent {

    private static final long serialVersionUID = -1850974805285590724L;

    private Collection<VehicleDto> connectedVehicles;
    private Long locationId;

    /**
     * Leaves locationId null, so getLocationId returns null for events built this way, and such
     * events equal only others with a null location.
     */
    public S2C_ConnectedVehiclesEvent(Collection<VehicleDto> connectedVehicles) {
        super(null, System.currentTimeMillis());
        this.eventType = EventType.CONNECTED_VEHICLES;
        this.connectedVehicles = connectedVehicles;
    }

    public S2C_ConnectedVehiclesEvent(Collection<VehicleDto> connectedVehicles, Long locationId) {
        super(null, System.currentTimeMillis());
        this.eventType = EventType.CONNECTED_VEHICLES;
        this.connectedVehicles = connectedVehicles;
        this.locationId = locationId;
    }

    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;
        if (!super.equals(object))
            return false;

        S2C_ConnectedVehiclesEvent that = (S2C_ConnectedVehiclesEvent) object;

        // Null matches only null here. An empty collection and an unset one differ in equality,
        // although getConnectedVehicles returns an empty collection for both.
        if (connectedVehicles != null ? !connectedVehicles.equals(that.connectedVehicles)
                : that.connectedVehicles != null)
            return false;
        // Compares Long values with equals, not identity, so two separately boxed ids with the
        // same value count as equal.
        return locationId != null ? locationId.equals(that.locationId) : that.locationId == null;

    }

    /**
     * Returns the list of all connected vehicles, or an empty list if none were set
     */
    public Collection<VehicleDto> getConnectedVehicles() {
        return connectedVehicles != null ? connectedVehicles : Collections.<VehicleDto> emptyList();
    }
    
    public Long getLocationId() {
        return locationId;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (connectedVehicles != null ? connectedVehicles.hashCode() : 0);
        result = 31 * result + (locationId != null ? locationId.hashCode() : 0);
        return result;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        // Builds on the superclass string and adds the vehicle count from the null-safe getter.
        // The location id does not appear in the output.
        sb.append(", ").append(getConnectedVehicles().size()).append(" connectedVehicles");
        return sb.toString();
    }

}
