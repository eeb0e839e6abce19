package com.prironia.android.cow.workflow;

import android.content.Context;
import android.util.Log;

import com.prironia.android.commoncow.communication.ClientNotConnectedException;
import com.prironia.android.commoncow.model.Configuration;
import com.prironia.android.cow.actionapi.VehicleIntentSender;
import com.prironia.android.cow.communication.BackendCommunicationService;
import com.prironia.android.cow.model.Vehicle;
import com.prironia.android.cow.util.measurements.MeasurementsIdentifier;
import com.prironia.android.cow.util.measurements.TimeMeasurementManager;
import com.prironia.common.client.fromServer.S2C_BookingEvent;
import com.prironia.common.client.fromServer.S2C_ConnectedVehiclesAtStationEvent;
import com.prironia.common.client.fromServer.S2C_DamagesEvent;
import com.prironia.common.client.fromServer.S2C_EndRentalFailedEvent;
import com.prironia.common.client.fromServer.S2C_EndRentalSuccessEvent;
import com.prironia.common.client.fromServer.S2C_RequestLvcFailedEvent;
import com.prironia.common.client.fromServer.S2C_StartRentalFailedEvent;
import com.prironia.common.client.fromServer.S2C_StartRentalFailedEvent.ReturnCode;
import com.prironia.common.client.fromServer.S2C_StartRentalSuccessEvent;
import com.prironia.common.client.fromServer.S2C_VehicleStatusEvent;
import com.prironia.common.driver.BookingDto;
import com.prironia.common.geo.CustomerGeoCoordinateDto;
import com.prironia.common.vehicle.DamageDto;
import com.prironia.common.vehicle.EndRentalSuccessResult;
import com.prironia.common.vehicle.VehicleCoreDto;
import com.prironia.common.vehicle.VehicleDto;
import com.prironia.common.vehicle.VehicleStatusDto;

import java.text.MessageFormat;
import java.util.Collection;

/**
 * Handles requests from the driver app.
 */
public class VehicleController {

	static final String TAG = VehicleController.class.getName();

	private final EventValidator eventValidator;

	Configuration configuration;
	Context context;

	private BackendCommunicationService communicationService;
	private VehicleIntentSender vehicleIntentSender;

	private StartRentalTimeoutNotifier openDoorNotifier = null;

    /**
     * -1 means no station is subscribed; it is the reset value that
     * unsubscribeVehicleListForStation restores and the guard in
     * handleVehicleSubscriptionForStation tests against.
     */
    private long subscribedVehicleListAtStationId = -1;


    public VehicleController(Configuration configuration, VehicleIntentSender vehicleIntentSender) {
        this.configuration = configuration;
        this.vehicleIntentSender = vehicleIntentSender;

        this.eventValidator = new EventValidator();
    }
    
    /**
     * Interrupting only a live thread stops a pending timeout toast; a finished or never-started
     * notifier needs no action, and a null notifier means no rental start has been seen yet.
     */
    private void abortStartRentalTimeoutNotifier() {
		if (null!=openDoorNotifier) {
			if (openDoorNotifier.isAlive()) {
				openDoorNotifier.interrupt();
			}
		}
	}

    private void unsubscribeVehicleListForStation(){
        // The stored id is sent even when it is -1, so callers outside
        // handleVehicleSubscriptionForStation reach the backend with -1 if nothing was subscribed.
        communicationService.unsubscribeForConnectedVehiclesAtStation(subscribedVehicleListAtStationId);
        subscribedVehicleListAtStationId = -1;
    }

    /**
     * Callback: Damages from backend received.
     * Extract and send them to the driver app immediately.
     */
    public void damagesEvent(S2C_DamagesEvent damagesEvent) {
        vehicleIntentSender.sendDamagesIntent(context, damagesEvent.getDamages(), damagesEvent.getVin());
    }

    /**
     * Action from the driver app: End rental
     */
    public void endVehicleRent(CustomerGeoCoordinateDto customerGeoCoordinateDto) throws ClientNotConnectedException {
        communicationService.sendEndVehicleRentAction(customerGeoCoordinateDto);
    }

    //action from driver app
    public EndRentalCriteria[] getMissingEndRentalCriteria(){
    	Log.i(TAG, "Get missing end rental criteria");
    	Vehicle vehicle = DataStore.getInstance().getRentedVehicle();
    	
    	//if there is no rented vehicle, no criteria are reported as missing
    	return vehicle == null ? 
    			new EndRentalCriteria[] {} :  
    			vehicle.getMissingEndRentalCriteria();
    }

    public void handleVehicleSubscriptionForStation(long stationId) {
        // Subscribing again to the same station is skipped, so repeated calls with one id send a
        // single subscribe request.
        if (subscribedVehicleListAtStationId != stationId) {

            // At most one station subscription is kept: the previous one is released before the
            // new one is made.
            if (subscribedVehicleListAtStationId != -1) {
                unsubscribeVehicleListForStation();
            }

            communicationService.subscribeForConnectedVehiclesAtStation(stationId);
            // The id is recorded only after the subscribe call returns, so a failing call leaves
            // the old state in place.
            subscribedVehicleListAtStationId = stationId;
        }
    }

    /**
     * Subscriptions do not survive a reconnect with a clean session, so the remembered station is
     * subscribed again.
     */
    public void resubscribe() {
        if (subscribedVehicleListAtStationId != -1) {
            communicationService.subscribeForConnectedVehiclesAtStation(subscribedVehicleListAtStationId);
        }
    }

    public boolean isConnected(){
        return communicationService.isConnected();
    }

    /**
     * Callback: LVC request failed
     * @param engineEvent
     */
    public void lvcRequestFailedEvent(S2C_RequestLvcFailedEvent engineEvent) {
        S2C_RequestLvcFailedEvent.ReturnCode rc = engineEvent.getReturnCode();
        Log.i(TAG, "RequestLvcFailedEvent received with rc = " + rc);
        vehicleIntentSender.sendRequestLvcResultIntentFailed(context, rc);
    }

    /**
     * Callback: Rental end failed
     * @param engineEvent
     */
    public void rentEndFailedEvent(S2C_EndRentalFailedEvent engineEvent) {
        Log.i(TAG, "Callback: EndRentalFailed");
        vehicleIntentSender.sendEndRentalFailedIntent(context, engineEvent.getReturnCode());
    }

    /**
     * Callback: Rental ended successful
     */
    public void rentEndedEvent(S2C_EndRentalSuccessEvent engineEvent) {
    	EndRentalSuccessResult result = engineEvent.getEndRentalSuccessResult();
    	
		Log.i(TAG, "Rent ended: cancelling start rental timeout");
		// Cancelled for every end result, including unknown ones, so no timeout toast can follow a
		// finished rental.
		abortStartRentalTimeoutNotifier(); //no further notification necessary
		
		// Only a user-ended rental closes the END_RENTAL time measurement; an automatic end is
		// reported to the app as a cancellation instead.
		if (result.equals(EndRentalSuccessResult.USER)) {
			//Log rental time
			Log.i(TAG, "Callback: EndRentalSuccess, result = " + result);
			long endRental = TimeMeasurementManager.getInstance().getMeasurement(MeasurementsIdentifier.END_RENTAL).finish();
			Log.i(TAG, "::End rental measurement. Duration (ms) : " + endRental);
			
			vehicleIntentSender.sendEndRentalSuccessfulIntent(context);
		}
		else if (result.equals(EndRentalSuccessResult.AUTO)) {
			Log.i(TAG, MessageFormat.format("Callback: EndRentalSuccess, result = {0} (auto-cancelled)", result));
	    	vehicleIntentSender.sendRentalCancelledIntent(context);
		}
		else {
			Log.e(TAG, MessageFormat.format("Callback: EndRentalSuccess, result = {0} unknown -> dropped", result));
		}
    }


    /**
     * Callback: Rental start failed
     * @param rentStartFailedEvent
     */
    public void rentStartFailedEvent(S2C_StartRentalFailedEvent rentStartFailedEvent) {
        //extract return code and send it to the driver app
        ReturnCode returnCode = rentStartFailedEvent.getReturnCode();
        Log.i(TAG, "StartRentalFailedEvent received with rc = " + returnCode);
        vehicleIntentSender.sendStartRentalResultIntentFailed(context, returnCode);

        // Both PIN lock codes end the backend connection, and this happens after the failure
        // intent has been sent to the app.
        if (returnCode.equals(ReturnCode.PIN_LOCKED) || returnCode.equals(ReturnCode.PIN_LOCKED_TOO_MANY_WRONG_LVCS)) {
        	Log.i(TAG, "PIN locked. Performing disconnect.");
        	communicationService.disconnectAfterPinLocked();
        }
    }
    

    /**
     * Callback: Rental successfully started
     * @param rentStartedEvent
     */
    public void rentStartedSuccessEvent(S2C_StartRentalSuccessEvent rentStartedEvent) {
    	Log.i(TAG, "Callback: StartRentalSuccess");

        // Closes the START_RENTAL measurement; the logged value is the elapsed time in
        // milliseconds.
        long startRental = TimeMeasurementManager.getInstance().getMeasurement(MeasurementsIdentifier.START_RENTAL).finish();
		Log.i(TAG, "::Start rental measurement. Duration (ms) : " + startRental);

        VehicleCoreDto coreData = rentStartedEvent.getVehicleCoreData();
        // save it to datastore
        DataStore.getInstance().setDamages(rentStartedEvent.getDamages());
        // Assumes the store already holds a rented vehicle; a null here throws before the notifier
        // is started and before the app is told of success.
        DataStore.getInstance().getRentedVehicle().setVehicleCoreDto(coreData);

        VehicleDto selectedVehicle = DataStore.getInstance().getSelectedVehicle();
        // This can be null
        if (selectedVehicle != null) {
            VehicleStatusDto vehicleCoreInfo = new VehicleStatusDto();
            vehicleCoreInfo.setFuellevel(selectedVehicle.getFuellevel());
            vehicleCoreInfo.setGeoCoordinate(selectedVehicle.getGeoCoordinate());
            // Seeds the rented vehicle with fuel level and position from the list entry, so the
            // app has values before the first status event; no key card holder is known yet.
            DataStore.getInstance().getRentedVehicle().updateVehicleState(vehicleCoreInfo, null);

            // Set selected vehicle VIN as the vehicle VIN
            DataStore.getInstance().getRentedVehicle().setVin(selectedVehicle.getVin());
        }

        // notify the app about a start rental timeout unless a door is opened before
		openDoorNotifier = new StartRentalTimeoutNotifier(this, vehicleIntentSender);
		// Each success starts a new notifier and replaces the reference, so a previously started
		// one can no longer be interrupted by this controller.
		openDoorNotifier.start();
		
		// After a rental starts, station vehicle updates are no longer needed; the subscription id
		// is reset to -1.
		unsubscribeVehicleListForStation();
		
        // send intent to driver app
        vehicleIntentSender.sendStartRentalResultIntentSuccess(context);
    }

    /**
     * Action from driver app: Request damages
     * @param vin - If VIN is set, send request to backend to get damages of specific vehicle.
     *              If VIN is null, send the stored damages with the VIN of the selected vehicle.
     */
    public void requestDamages(String vin) {
        Log.i(TAG, "Requested damages");

        if (vin == null) {
            DamageDto[] damages = DataStore.getInstance().getDamages();
            // When no VIN is given, a selected vehicle must exist, or this throws.
            String selectedVin = DataStore.getInstance().getSelectedVehicle().getVin();
            vehicleIntentSender.sendDamagesIntent(context, damages, selectedVin);
        }else {
            // request damages for specific vehicle from backend
            try {
                communicationService.sendRequestDamages(vin);
            } catch (ClientNotConnectedException e) {
                Log.e(TAG, e.getMessage(), e);
                //tell the driver app about the connection lost
                vehicleIntentSender.sendDriverNotConnectedIntent(context);
            }
        }
    }

    /* action from driver app */
    public void sendFuelingInfo() {    	    	
    	Vehicle car = DataStore.getInstance().getRentedVehicle();
    	vehicleIntentSender.sendFuelInfoIntent(context, car);    	
    }
    
    /* action from driver app */
    public void sendVehicleInfo() {
        Log.d(TAG, "Sending vehicle info to app...");
    	Vehicle car = DataStore.getInstance().getRentedVehicle();
    	
    	if (car == null) {
    		Log.w(TAG, "VehicleInfo requested by app but rented car is null.");
    	}
    	else {
    		vehicleIntentSender.sendVehicleInfoIntent(context, car);
    	}
    }

    /**
     * Return list of vehicles based on location id.
     *
     * Action from driver app
     */
    public void sendVehicleList(long locationId) {
        Log.i(TAG, "Sending vehicle list to app.");

        Collection<VehicleDto> vehicles = DataStore.getInstance().getVehicleList(locationId);
        BookingDto booking = DataStore.getInstance().getBooking();

        // Converted to an array for the intent; the list must not be null.
        vehicleIntentSender.sendUpdateVehicleListIntent(context, vehicles. toArray(new VehicleDto[vehicles.size()]), booking);
    }

    public void sendVehicleListAtStation(long stationId) {
        Log.i(TAG, MessageFormat.format("Sending vehicle list to app for station {0}.", stationId));

        Collection<VehicleDto> vehicles = DataStore.getInstance().getVehicleListAtStation(stationId);
        vehicleIntentSender.sendUpdateVehicleListAtStationIntent(context, stationId, vehicles);
    }

    /**
     * Sets communication service
     */
    public void setCommunicationService(BackendCommunicationService communicationService) {
        this.communicationService = communicationService;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Action from the driver app: Start rental.
     * @param accountId - The account the rental is billed to.
     * @throws ClientNotConnectedException
     */
    public void startVehicleRent(String pin, String lvc, String vin, long accountId, Integer featureVersion) throws ClientNotConnectedException {
        //send request to backend
    	communicationService.sendStartVehicleRentAction(pin, lvc, vin, accountId, featureVersion);
        // The selected vehicle is stored only after the request has been sent; if sending throws,
        // the selection stays unchanged.
        DataStore.getInstance().setSelectedVehicle(vin);
    }

    /**
     * Callback: Event from backend - Update booking data
     * @param vehicleEvent
     */
    public void updateBooking(S2C_BookingEvent vehicleEvent) {
    	BookingDto booking = vehicleEvent.getBooking();

        // At most one booking is carried per event, so the count is 0 or 1.
        Log.i(TAG, MessageFormat.format("Received booking(s) from server, bookingsCount = {0}", booking == null ? 0 : 1));

        DataStore.getInstance().setBooking(booking);

        if(booking != null) {
            // A booking is expected to always name a booked vehicle, whose location id picks the
            // list sent to the app.
            sendVehicleList(booking.getBookedVehicle().getLocationIdAsLong());
        }
    }

    /**
     * Callback: Update vehicle list received from backend.
     * Save updated vehicles and update driver app.
     */
    public void updateVehicleListAtStationEvent(S2C_ConnectedVehiclesAtStationEvent vehicleEvent) {
        long stationId = vehicleEvent.getStationId();
        Collection<VehicleDto> vehicles = vehicleEvent.getConnectedVehicles();
        Log.i(TAG, MessageFormat.format("Callback: Station: {0}, vehiclesCount = {1}", stationId, vehicles.size()));

        DataStore.getInstance().setVehicleListAtStation(stationId, vehicles);
        sendVehicleListAtStation(stationId);
    }
	
    /**
     * Callback: Event from backend - Update vehicle status
     * @param vehicleEvent
     */	
	public void updateVehicleStatusEvent(S2C_VehicleStatusEvent vehicleEvent) {
		
		//delegate to eventValidator to test obsolete events
		boolean isObsolete;
		// The validator is shared by callback threads; locking it makes each obsolete check atomic
		// with respect to the others.
		synchronized(eventValidator) {
			isObsolete = eventValidator.isVehicleStatusEventObsolete(vehicleEvent.getVehicleStatus());
		}
		
		if (isObsolete) {
			Log.i(TAG, "Callback: VehicleStatus - obsolete");	
		}
		else {
			Log.i(TAG, MessageFormat.format("Callback: VehicleStatus: {0}", vehicleEvent));
			
			// An open door shows the start succeeded physically, so the pending timeout toast is
			// dropped.
			if (vehicleEvent.isAnyDoorOpen()) {
				Log.i(TAG, "Door(s) open: cancelling start rental timeout");
				abortStartRentalTimeoutNotifier();
			}
			
			//update vehicle status
			Vehicle rentedVehicle = DataStore.getInstance().getRentedVehicle();
			// Requires a rented vehicle in the store; status events arriving without one throw
			// here.
			rentedVehicle.updateVehicleState(vehicleEvent.getVehicleStatus(), vehicleEvent.getKeyCardHolder());
			
			// Vehicle info is resent only when the connection state changed, while fuel info and
			// criteria are sent on every fresh event.
			boolean hasChanged = rentedVehicle.hasConnectionStateChanged();
			if (hasChanged) {
				sendVehicleInfo();
			}
			
			// The fueling active intent is repeated on every fresh status event as long as fueling
			// stays active.
			if (rentedVehicle.isFuelingActive()) {
				vehicleIntentSender.sendFuelingActiveIntent(context);
			}
			
			//Send updated fueling info to the driver app
			sendFuelingInfo();
	
			//Send updated missing end rental criteria to the driver app. 
			//This may happen several times, even if there are no changes.
			EndRentalCriteria[] missing = rentedVehicle.getMissingEndRentalCriteria();
			vehicleIntentSender.sendMissingEndRentalCriteriaIntent(context, missing);
		}
	}

}
