/*
 * Carries a station id and the vehicles connected at that station from server to client, tagged
 * CONNECTED_VEHICLES_AT_STATION and stamped with the creation time. equals, hashCode and toString
 * each combine the superclass state with both fields, so two events match only when their station
 * ids and vehicle collections are equal.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.vehicle.VehicleDto;

import java.util.Collection;
import java.util.Collections;

public class S2C_ConnectedVehiclesAtStationEvent extends ServerBaseEvent {

    private static final long serialVersionUID = -1850974884285590724L;

    private long stationId;
    private Collection<VehicleDto> connectedVehicles;

    public S2C_ConnectedVehiclesAtStationEvent(long stationId, Collection<VehicleDto> connectedVehicles) {
        // Hands null and the current time in milliseconds to the superclass, then sets the
        // inherited eventType field directly.
        super(null, System.currentTimeMillis());
        this.eventType = EventType.CONNECTED_VEHICLES_AT_STATION;
        this.stationId = stationId;
        this.connectedVehicles = connectedVehicles;
    }

    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;
        if (!super.equals(object))
            return false;

        S2C_ConnectedVehiclesAtStationEvent that = (S2C_ConnectedVehiclesAtStationEvent) object;

        if (stationId != that.stationId)
            return false;
        // Compares the raw field, so a null collection matches only another null one, not an empty
        // one, even though the getter shows both as empty.
        return connectedVehicles != null ? connectedVehicles.equals(that.connectedVehicles)
                : that.connectedVehicles == null;

    }

    /**
     * Returns the list of all connected vehicles, or an empty list if none were set
     */
    public Collection<VehicleDto> getConnectedVehicles() {
        return connectedVehicles != null ? connectedVehicles : Collections.<VehicleDto> emptyList();
    }

    /**
     * Returns the identifier of the specified station
     */
    public long getStationId() {
        return stationId;
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (connectedVehicles != null ? connectedVehicles.hashCode() : 0);
        // Folds the 64-bit id into an int by XOR-ing its upper and lower halves: for stationId 5
        // the term is 5, and for 4294967297 (2^32 + 1) both halves are 1, so the term is 0.
        result = 31 * result + (int) (stationId ^ (stationId >>> 32));
        return result;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder("S2C_ConnectedVehiclesAtStationEvent{");
        // Goes through the null-safe getter, so an unset collection prints as "0
        // connectedVehicles". Only the count is shown.
        sb.append(getConnectedVehicles().size()).append(" connectedVehicles");
        sb.append(", stationId=").append(stationId);
        sb.append('}');
        return sb.toString();
    }

}
