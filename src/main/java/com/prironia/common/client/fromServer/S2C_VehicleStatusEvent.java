/*
 * Server-to-client event that carries a vehicle status, a vehicle state and a key card holder, and
 * sets its event type to VEHICLE_STATUS. The base class takes the token, status and state. This
 * class adds only the key card holder and folds it into equality, hashing and the string form.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.vehicle.KeyCardHolderDto;
import com.prironia.common.vehicle.VehicleState;
import com.prironia.common.vehicle.VehicleStatusDto;

public class S2C_VehicleStatusEvent extends BaseVehicleStatusEvent {

    private static final long serialVersionUID = -3605692082656349195L;

    private final KeyCardHolderDto keyCardHolder;

    public S2C_VehicleStatusEvent(String driverOAuthToken, VehicleStatusDto vehicleStatus, KeyCardHolderDto keyCardHolder, VehicleState vehicleState) {
        super(driverOAuthToken, vehicleStatus, vehicleState);
        this.keyCardHolder = keyCardHolder;

        // The event type is assigned after super() returns, so every instance built through this
        // constructor reports VEHICLE_STATUS.
        this.eventType = EventType.VEHICLE_STATUS;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        // Base-class fields are compared first. The class check after it keeps an instance of any
        // other class from being equal to this one.
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final S2C_VehicleStatusEvent other = (S2C_VehicleStatusEvent)obj;
        if (keyCardHolder == null) {
            if (other.keyCardHolder != null) {
                return false;
            }
        } else {
            if (!keyCardHolder.equals(other.keyCardHolder)) {
                return false;
            }
        }
        return true;
    }

    public KeyCardHolderDto getKeyCardHolder() {
        return keyCardHolder;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int results = super.hashCode();
        // Combines the base hash with the key card holder's, using 0 for a null holder, so
        // hashCode stays consistent with equals, which treats two null holders as equal.
        results = (prime * results) + ((keyCardHolder == null) ? 0 : keyCardHolder.hashCode());
        return results;
    }

    @Override
    public String toString() {
        return "S2C_VehicleStatusEvent{keyCardHolder=" + keyCardHolder + "} " + super.toString();
    }

}
