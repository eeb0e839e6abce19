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
        // Equal timestamps are not obsolete. The stored timestamp is replaced even by an obsolete
        // event, so after 100 then 50, a following 60 is accepted.
        boolean eventObsolete = timestamp < lastVehicleListEventTimestamp;
        lastVehicleListEventTimestamp = timestamp;
        return eventObsolete;
    }

    public boolean isVehicleStatusEventObsolete(VehicleStatusDto vehicleStatus) {
        // Same rule as for list events: strict less-than, and the last seen timestamp is
        // overwritten whatever the result.
        boolean eventObsolete = vehicleStatus.getTimestamp() < lastVehicleStatusTimestamp;
        lastVehicleStatusTimestamp = vehicleStatus.getTimestamp();
        return eventObsolete;
    }
}
