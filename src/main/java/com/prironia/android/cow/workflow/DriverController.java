/*
 * Handles driver-level callbacks from the backend connection and turns them into local intents:
 * connection changes are forwarded through DriverIntentSender, and a driver state sync rewrites
 * the driver and rented-vehicle data in DataStore before broadcasting the resulting state.
 * Outgoing driver actions go straight to BackendCommunicationService. The constructor sets neither
 * the context nor the communication service, so setContext and setCommunicationService have to be
 * called before callbacks or send methods are used.
 */
package com.prironia.android.cow.workflow;

import android.content.Context;
import android.util.Log;

import com.prironia.android.commoncow.communication.ClientNotConnectedException;
import com.prironia.android.commoncow.workflow.CommonDriverController;
import com.prironia.android.cow.actionapi.DriverIntentSender;
import com.prironia.android.cow.actionapi.VehicleIntentSender;
import com.prironia.android.cow.communication.BackendCommunicationService;
import com.prironia.android.cow.intents.driver.ConnectionFailedReason;
import com.prironia.android.cow.model.Driver;
import com.prironia.android.cow.model.DriverAccount;
import com.prironia.android.cow.model.Vehicle;
import com.prironia.common.client.CowVersionState;
import com.prironia.common.client.fromServer.S2C_DriverStateSyncEvent;
import com.prironia.common.driver.AccountDto;
import com.prironia.common.driver.DriverDto;
import com.prironia.common.driver.DriverLicenseState;
import com.prironia.common.driver.DriverState;

import java.util.ArrayList;

public class DriverController implements CommonDriverController {
	
    private static String TAG = DriverController.class.getName();
    
    private Context context;
    private DriverIntentSender driverIntentSender;
    private BackendCommunicationService communicationService;
    private VehicleIntentSender vehicleIntentSender;
    
    public DriverController(DriverIntentSender driverIntentSender, VehicleIntentSender vehicleIntentSender) {
        this.driverIntentSender = driverIntentSender;
        this.vehicleIntentSender = vehicleIntentSender;
    }
    
    /**
     * Copies the name and each account into the app model, keeping the accounts in their original
     * order.
     */
    private Driver convertDriverDto(DriverDto driverDto) {
    	String firstName = driverDto.getFirstName();
    	String lastName = driverDto.getLastName();
    	ArrayList<DriverAccount> driverAccountList = new ArrayList<DriverAccount>();
		for (AccountDto accountDto : driverDto.getAccounts()) {
			DriverAccount driverAccount = new DriverAccount(accountDto.getAccountId(), accountDto.getDisplayName(), accountDto.getAccountType(), accountDto.getGrantedLocationIds());
			driverAccountList.add(driverAccount);
		}
		return new Driver(firstName, lastName, driverAccountList);
	}

	/**
     * Remove obsolete reservation from data store on connected callback
     */
    @Override
    public void connected() {
    	Log.i(TAG, "Remove obsolete reservation from data store on connected callback");
    	// The booking is cleared before the intent is sent, so code reacting to the intent reads a
    	// store with no booking.
    	DataStore.getInstance().cancelBooking();
    	driverIntentSender.sendConnectedIntent(context);
    }

	@Override
	public void connectionNotAuthorized() {
		driverIntentSender.sendConnectionFailedIntent(context, ConnectionFailedReason.NotAuthorized);
	}

	@Override
    public void disconnected() {
    	driverIntentSender.sendDisconnectedIntent(context);
    }
    
    /**
     * Send a finish trip preparation message to the backend
     * 
     * @throws ClientNotConnectedException
     */
	public void finishTripPreparation() throws ClientNotConnectedException {
		communicationService.sendTripPreparationFinishedMessage();
	}

    /**
     * Reports a driver message to the backend
     * 
     * @param pDriverMessage the driver message
     * @throws ClientNotConnectedException
     */
	public void reportDriverMessage(String pDriverMessage) throws ClientNotConnectedException {
		communicationService.sendDriverMessage(pDriverMessage);
	}

	public void sendFuelingInfo() {
		// Sends the shared rented vehicle object as it stands in DataStore, whatever the last sync
		// left there.
		Vehicle vehicle = DataStore.getInstance().getRentedVehicle();
		vehicleIntentSender.sendFuelInfoIntent(context, vehicle);
	}

    /**
     * Assign the communication service
     * 
     * @param communicationService
     */
    public void setCommunicationService(BackendCommunicationService communicationService) {
        this.communicationService = communicationService;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }

	@Override
	public void showLvc(String vin) throws ClientNotConnectedException {
		communicationService.sendShowLvcAction(vin);
	}

    public void syncDriverState(S2C_DriverStateSyncEvent stateSyncEvent) {
        DriverState driverState = stateSyncEvent.getDriverState();
        DriverDto driverDto = stateSyncEvent.getDriver();
        DriverLicenseState driverLicenseState = stateSyncEvent.getDriverLicenseState();
        
        // The stored driver is replaced on every sync, not merged.
        Driver driver = convertDriverDto(driverDto);
        DataStore.getInstance().setDriver(driver);

        // Stays false unless the driver is in TRIP, so fueling is reported as active only during a
        // trip.
        boolean fuelingActive = false;

		// The update notice goes out regardless of the driver state and before the state sync
		// intent.
		if (stateSyncEvent.getCowVersionState() == CowVersionState.UPDATE_NECESSARY) {
			Log.i(TAG, "COW version is outdated, sending UpdateNecessaryIntent...");
			driverIntentSender.sendUpdateNecessaryIntent(context);
		}
        
        // Any state other than IDLE means a vehicle is involved, so the damages and the rented
        // vehicle's core data, VIN and status are refreshed from the event in place.
        if (!driverState.equals(DriverState.IDLE)) {
            
        	Vehicle vehicle = DataStore.getInstance().getRentedVehicle();
        	
            DataStore.getInstance().setDamages(stateSyncEvent.getDamages());
            vehicle.setVehicleCoreDto(stateSyncEvent.getVehicleCoreData());
            vehicle.setVin(stateSyncEvent.getRentedVehicle());
            vehicle.updateVehicleState(stateSyncEvent.getVehicleStatus(), stateSyncEvent.getKeyCardHolder());
            
            if (driverState.equals(DriverState.TRIP)) {
                Log.i(TAG, "In trip, checking if fueling is active...");
                fuelingActive = vehicle.isFuelingActive();
            }
            
        } else if (driverState.equals(DriverState.IDLE)) {
            Log.i(TAG, "Removing vehicle data cause DriverState = IDLE");
            DataStore.getInstance().removeVehicleData();
        }
        
        // Sent last, after DataStore has been updated, so receivers of the intent find the synced
        // driver and vehicle data.
        driverIntentSender.sendDriverStateSyncIntent(context, driverState, fuelingActive, driverLicenseState);
    }
}
