/*
 * Client-to-server booking cancellation of type REQUEST_CANCEL_BOOKING. It is stamped with the
 * current time when built and dispatched to DriverMessageHandler.handleRequestCancelBooking.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.EventType;

public class C2S_RequestCancelBooking extends C2S_BaseEvent {

    private static final long serialVersionUID = -1439864625566246485L;

    protected C2S_RequestCancelBooking() {
        super(null);
    }

    public C2S_RequestCancelBooking(final String driverOAuthToken, final String vin, final Long locationId) {
        super(driverOAuthToken, locationId, System.currentTimeMillis());

        this.eventType = EventType.REQUEST_CANCEL_BOOKING;
    }

    /**
     * The cast requires a DriverMessageHandler; any other handler throws ClassCastException.
     */
    @Override
    public void handleBy(final ClientMessageHandler handler) {
        ((DriverMessageHandler)handler).handleRequestCancelBooking(this);
    }
}
