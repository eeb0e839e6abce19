/*
 * Client-to-server event of type DRIVER_MESSAGE whose free text is set after construction through
 * setDriverMessage. Unlike the other events here, its timestamp comes from the caller.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.EventType;

public class C2S_DriverMessageEvent extends C2S_BaseEvent {

    private static final long serialVersionUID = -2299180289223253860L;

    private String driverMessage;

    protected C2S_DriverMessageEvent() {
        super(null);
    }

    public C2S_DriverMessageEvent(final String driverOAuthToken, final long timestamp, final Long locationId) {
        super(driverOAuthToken, locationId, timestamp);

        this.eventType = EventType.DRIVER_MESSAGE;
    }

    public String getDriverMessage() {
        return driverMessage;
    }

    /**
     * Dispatches to DriverMessageHandler.handleDriverMessage, so the handler must be a
     * DriverMessageHandler.
     */
    @Override
    public void handleBy(final ClientMessageHandler handler) {
        ((DriverMessageHandler)handler).handleDriverMessage(this);

    }

    public void setDriverMessage(final String driverMessage) {
        this.driverMessage = driverMessage;
    }
}
