/*
 * Common base for client-to-server events. It adds a location id and an optional event version to
 * ServerBaseEvent.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.ServerBaseEvent;

public class C2S_BaseEvent extends ServerBaseEvent {

    private static final long serialVersionUID = 1L;

    /**
     * Subclasses' no-argument constructors call this with null, leaving token and timestamp to the
     * base class's no-argument constructor.
     */
    public C2S_BaseEvent(final Long locationId) {
        this.locationId = locationId;
    }

    public C2S_BaseEvent(final String driverOAuthToken, final Long locationId, final long timestamp) {
        super(driverOAuthToken, timestamp);
        this.locationId = locationId;
    }

    private Long locationId;
    private Integer eventVersion;
    
    /**
     * An absent version, such as one missing from incoming JSON, reads as 0.
     */
    public int getEventVersion() {
        return eventVersion != null ? eventVersion : 0;
    }

    public Long getLocationId() {
        return locationId;
    }
  
    public void setEventVersion(final Integer eventVersion) {
        this.eventVersion = eventVersion;
    }

    @Override
    public String toString() {
        return "C2S_BaseEvent [locationId=" + locationId + ", eventType=" + eventType + "]";
    }
}
