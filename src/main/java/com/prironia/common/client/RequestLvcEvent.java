package com.prironia.common.client;

/**
 * base interface for events that belong to the lvc set of events
 * 
 */
public interface RequestLvcEvent {

    /**
     * Token identifying the driver who asks.
     */
    public String getDriverOAuthToken();

    public String getTargetVehicle();
}
