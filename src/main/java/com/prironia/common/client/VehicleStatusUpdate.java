/*
 * Read-only view of one vehicle status update: whether any door is open, the vehicle's position,
 * its status record and its vin.
 */
package com.prironia.common.client;

import com.prironia.common.geo.GeoCoordinateDto;
import com.prironia.common.vehicle.VehicleStatusDto;

/**
 * Abstraction of vehicle status updates for customer.
 */
public interface VehicleStatusUpdate {

	public boolean isAnyDoorOpen();

	public GeoCoordinateDto getGeoCoordinate();

	public VehicleStatusDto getVehicleStatus();

	public String getVin();
}
