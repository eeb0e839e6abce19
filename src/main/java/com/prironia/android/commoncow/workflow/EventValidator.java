package com.prironia.android.commoncow.workflow;

import com.prironia.common.vehicle.VehicleStatusDto;

public class EventValidator {

    /** Timestamp of vehicle status.*/
    private long lastVehicleStatusTimestamp = 0;
    private long lastVehicleListEventTimestamp = 0;

    /** Last received ignition state. */
    private Boolean lastIsIgnitionOn = null;

    /**
     * The first status only records the ignition state and reports no change; later calls return
     * true just when the state flips.
     */
    public boolean hasIgnitionChanged(VehicleStatusDto vehicleStatus) {
        if(lastIsIgnitionOn == null) {
            lastIsIgnitionOn = vehicleStatus.isIgnitionOn();
            return false;
        } else if(lastIsIgnitionOn.booleanValue() != vehicleStatus.isIgnitionOn()) {
            lastIsIgnitionOn = vehicleStatus.isIgnitionOn();
            return true;
        } else {
            return false;
        }
    }

    public boolean isVehicleListEventObsolete(long timestamp) {
        // Equal timestamps are not obsolete. The stored timestamp only moves forward, so after 100
        // then 50, a following 60 is obsolete too.
        boolean eventObsolete = timestamp < lastVehicleListEventTimestamp;
        lastVehicleListEventTimestamp = Math.max(lastVehicleListEventTimestamp, timestamp);
        return eventObsolete;
    }

    public boolean isVehicleStatusEventObsolete(VehicleStatusDto vehicleStatus) {
        // Same rule as for list events: strict less-than, and the last seen timestamp only moves
        // forward.
        boolean eventObsolete = vehicleStatus.getTimestamp() < lastVehicleStatusTimestamp;
        lastVehicleStatusTimestamp = Math.max(lastVehicleStatusTimestamp, vehicleStatus.getTimestamp());
        return eventObsolete;
    }
}
