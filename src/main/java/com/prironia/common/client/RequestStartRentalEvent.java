package com.prironia.common.client;

/**
 * base interface for events sent when the client tries to start a rental
 * 
 */
public interface RequestStartRentalEvent {

    /**
     * @return auth token
     */
    public String getDriverOAuthToken();

    /**
     * Rental start carries credential strings along with the target vehicle.
     */
    public String getLvc();

    public String getPin();

    public String getTargetVehicle();
}
