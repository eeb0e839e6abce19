/*
 * Client-to-server event of type REQUEST_BOOKING that names the vehicle to book by its vin. It is
 * stamped with the current time and dispatched to DriverMessageHandler.handleRequestBooking.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.EventType;

public class C2S_RequestBooking extends C2S_BaseEvent {

    private static final long serialVersionUID = -2189410199562502564L;

    public C2S_RequestBooking(final String driverOAuthToken, final String vin, final Long locationId) {
        super(driverOAuthToken, locationId, System.currentTimeMillis());

        this.eventType = EventType.REQUEST_BOOKING;

        // Goes through the public setter, so targetVehicle can also be replaced after
        // construction.
        setTargetVehicle(vin);
    }

    private String targetVehicle = null;

    protected C2S_RequestBooking() {
        super(null);
    }

    public String getTargetVehicle() {
        return this.targetVehicle;
    }

    /**
     * The cast requires a DriverMessageHandler.
     */
    @Override
    public void handleBy(final ClientMessageHandler handler) {
        ((DriverMessageHandler)handler).handleRequestBooking(this);
    }

    public void setTargetVehicle(final String vehicleVin) {
        this.targetVehicle = vehicleVin;
    }

    @Override
    public String toString() {
        // Unlike most event strings here, this one includes driverOAuthToken alongside the target
        // vehicle.
        return "C2S_RequestBooking [targetVehicle=" + targetVehicle + ", driverOAuthToken=" + driverOAuthToken + "]";
    }
}
