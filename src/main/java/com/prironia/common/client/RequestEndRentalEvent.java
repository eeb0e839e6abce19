package com.prironia.common.client;

/**
 * base interface for events that require an accepted end rent reply as a
 * response
 * 
 */
public interface RequestEndRentalEvent {

    /**
     * @return auth token
     */
    public String getDriverOAuthToken();

    /**
     * @return timestamp of the event
     */
    public long getTimestamp();
}
