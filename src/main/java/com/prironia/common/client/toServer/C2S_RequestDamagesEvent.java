/*
 * Client-to-server request for the damages of one vehicle given by vin, typed REQUEST_DAMAGES. It
 * is stamped with the current time and dispatched to DriverMessageHandler.handleRequestDamages.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.EventType;

public class C2S_RequestDamagesEvent extends C2S_BaseEvent {

    private static final long serialVersionUID = 1L;

    private final String vin;

    public C2S_RequestDamagesEvent(final String driverOAuthToken, final String vin) {
        // No location id is taken, so the base locationId is always null.
        super(driverOAuthToken, null, System.currentTimeMillis());
        this.vin = vin;
        this.eventType = EventType.REQUEST_DAMAGES;
    }

    public String getVin() {
        return vin;
    }

    /**
     * The cast requires a DriverMessageHandler.
     */
    @Override
    public void handleBy(final ClientMessageHandler handler) {
        ((DriverMessageHandler)handler).handleRequestDamages(this);
    }

    @Override
    public String toString() {
        return "C2S_RequestDamagesEvent [vin=" + vin + "]";
    }
}
