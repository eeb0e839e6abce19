/*
 * Manages subscriptions to per-location connected-vehicle updates and stores incoming vehicle
 * lists. Locations are remembered in a set, so each is subscribed once and resubscribe can
 * subscribe it again; unsubscribing also drops that location's cached list from DataStore.
 * Incoming lists pass an ordering check in EventValidator, and only current ones are stored and
 * handed to VehicleController. setCommunicationService must be called before any subscribe method.
 */
package com.prironia.android.cow.workflow;

import android.util.Log;

import com.prironia.android.cow.communication.BackendCommunicationService;
import com.prironia.common.client.fromServer.S2C_ConnectedVehiclesEvent;
import com.prironia.common.vehicle.VehicleDto;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class LocationController {
    
    private static final String TAG = LocationController.class.getName();
    
    private BackendCommunicationService comService;
    private final VehicleController vehicleController;
    private final EventValidator eventValidator = new EventValidator();   
    private final Set<Long> subscribedToLocationsId = new HashSet<Long>();

    public LocationController(VehicleController vc) {
    	this.vehicleController = vc;
    }
    
    public void registerForVehicleList(long locationId) {
    	// A location already in the set is not subscribed a second time.
    	if (!subscribedToLocationsId.contains(locationId)) {
	        comService.subscribeForConnectedVehicles(locationId);
	        subscribedToLocationsId.add(locationId);
    	}
    }
    
    /**
     * Subscriptions do not survive a reconnect with a clean session, so the remembered locations
     * are subscribed again.
     */
    public void resubscribe() {
        for (Long locationId : subscribedToLocationsId) {
            comService.subscribeForConnectedVehicles(locationId);
        }
    }

    /**
     * setter for ComService (Injection)
     * @param comService
     */
    public void setCommunicationService(BackendCommunicationService comService) {
    	this.comService = comService;
	}
    
    public void unregisterForVehicleList(long locationId) {
        comService.unsubscribeForConnectedVehicles(locationId);
        DataStore.getInstance().dropVehicleList(locationId);
        // The unsubscribe is sent and the location forgotten even if it was never subscribed, so a
        // later resubscribe skips it.
        subscribedToLocationsId.remove(locationId);
    }

    /**
     * Handles the S2C_ConnectedVehiclesEvent server callback
     * @param event S2C_ConnectedVehiclesEvent event param
     */
    public void updateVehicleListEvent(S2C_ConnectedVehiclesEvent event) {
    	Collection<VehicleDto> vehicleList = event.getConnectedVehicles();

    	// The validator keeps the last timestamp between calls, so the check and its update happen
    	// under one lock; for example, after timestamp 200 an event stamped 150 is dropped, while
    	// 200 or 210 pass.
    	synchronized (eventValidator) {

			if (eventValidator.isVehicleListEventObsolete(event.getTimestamp())) {
				Log.d(TAG, MessageFormat.format("Callback: ConnectedVehicles, vehiclesCount = {0} - obsolete", vehicleList.size()));
				return; // don't continue with obsolete events
			}
		}

        Log.i(TAG, "Callback: ConnectedVehicles, vehiclesCount = " + vehicleList.size());
        long locationId = event.getLocationId();
        DataStore.getInstance().setVehicleList(vehicleList, locationId);

        vehicleController.sendVehicleList(locationId);
    }
}
