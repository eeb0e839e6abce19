/*
 * Concrete workflow engine built on CommonCow. It supplies the driver connect topic and the
 * last-will payload, and initCowSpecificServices builds the controllers, the MQTT backend service
 * and the broadcast receivers and wires them together. The service is given every controller, and
 * every controller except the station one is given the service, so traffic can pass both ways.
 * Each receiver is built around the controller it serves. shutdown reverses this: it stops the
 * backend service, then unbinds the connectivity receiver and shuts down each receiver.
 */
package com.prironia.android.cow;

import android.content.Context;
import android.util.Log;

import com.prironia.android.commoncow.CommonCow;
import com.prironia.android.commoncow.communication.NetworkNotAvailableException;
import com.prironia.android.cow.actionapi.DriverIntentSender;
import com.prironia.android.cow.actionapi.DriverReceiver;
import com.prironia.android.cow.actionapi.LocationReceiver;
import com.prironia.android.cow.actionapi.ProblemReceiver;
import com.prironia.android.cow.actionapi.ReservationIntentSender;
import com.prironia.android.cow.actionapi.ReservationReceiver;
import com.prironia.android.cow.actionapi.StationIntentSender;
import com.prironia.android.cow.actionapi.StationReceiver;
import com.prironia.android.cow.actionapi.VehicleIntentSender;
import com.prironia.android.cow.actionapi.VehicleReceiver;
import com.prironia.android.cow.communication.BackendCommunicationService;
import com.prironia.android.cow.communication.MQTTBackendService;
import com.prironia.android.cow.util.JSONFactory;
import com.prironia.android.cow.workflow.DriverController;
import com.prironia.android.cow.workflow.LocationController;
import com.prironia.android.cow.workflow.ReservationController;
import com.prironia.android.cow.workflow.StationController;
import com.prironia.android.cow.workflow.VehicleController;
import com.prironia.common.client.serialization.SerializationException;

/**
* This is the main class of COW.
*
*/
public class Cow extends CommonCow {

    private static String TAG = Cow.class.getName();

    private DriverReceiver driverApi = null;
    private VehicleReceiver vehicleApi = null;
    private ProblemReceiver problemApi;
    private ReservationReceiver reservationApi;
    private StationReceiver stationApi;
    private LocationReceiver locationApi;

    private BackendCommunicationService communicationService;

    protected Cow(long id) {
        super(id);
    }

    /**
     * Creates the MQTT backend service only once, from the inherited messagingClient, but
     * registers it as the MQTT connect callback on every call, so repeated initialisation reuses
     * the same service instance.
     */
    private void initCommunicationService() {
        if(communicationService == null) {
            communicationService = new MQTTBackendService(messagingClient);
        }
        connectionManager.setMqttConnectCallback(communicationService);
    }

    @Override
    protected String getConnectTopic() {
        // The topic depends on the OAuth token and the location prefix from the configuration, so
        // a change in either gives a different connect topic.
        return getConfiguration().getTopicFactory().getDriverConnectTopic(getConfiguration().getOAuthToken(),
                getConfiguration().getLocationPrefix());
    }

    @Override
    protected String getLastWillMessage() throws SerializationException {
        // Builds the JSON disconnect message that the broker publishes if the client drops
        // unexpectedly; serialization failures propagate as SerializationException.
        return JSONFactory.createDriverDisconnectJson(getConfiguration().getClientId(), getConfiguration().getOAuthToken(),
                true, getConfiguration().getVersionInfo(), getConfiguration().getLocationPrefixAsLong());
    }

    @Override
    protected void initCowSpecificServices(Context context) {
        // Each sender is shared by the controllers and receivers built below, so both sides send
        // intents through the same object; vehicleSender goes to the vehicle controller, the
        // driver controller and the vehicle receiver.
        DriverIntentSender driverSender = new DriverIntentSender();
        VehicleIntentSender vehicleSender = new VehicleIntentSender();
        ReservationIntentSender resSender = new ReservationIntentSender();
        StationIntentSender stationSender = new StationIntentSender();

        // create main controllers
        VehicleController vehicleController = new VehicleController(getConfiguration(), vehicleSender);
        vehicleController.setContext(context);

        DriverController driverController = new DriverController(driverSender, vehicleSender);
        driverController.setContext(context);

        ReservationController reservationController = new ReservationController(resSender, vehicleController);
        reservationController.setContext(context);

        StationController stationController = new StationController(stationSender);
        stationController.setContext(context);

        LocationController locationController = new LocationController(vehicleController);

        // Must run before the wiring below, since communicationService is null until the first
        // call creates it.
        initCommunicationService();

        // set up communication service
        communicationService.setVehicleController(vehicleController);
        vehicleController.setCommunicationService(communicationService);

        communicationService.setLocationController(locationController);
        locationController.setCommunicationService(communicationService);

        communicationService.setReservationController(reservationController);
        reservationController.setCommunicationService(communicationService);

        communicationService.setDriverController(driverController);
        driverController.setCommunicationService(communicationService);

        // The station controller is only registered with the service and gets no reference back to
        // it.
        communicationService.setStationController(stationController);

        // set up receivers
        // receives driver events
        driverApi = new DriverReceiver(driverController, driverSender);
        driverApi.init(context);

        // receives vehicle events
        vehicleApi = new VehicleReceiver(vehicleController, vehicleSender);
        vehicleApi.init(context);

        // receives problem reports
        problemApi = new ProblemReceiver(driverController);
        problemApi.init(context);

        //receives reservations
        reservationApi = new ReservationReceiver(reservationController, resSender);
        reservationApi.init(context);

        // receives found stations
        stationApi = new StationReceiver(stationController);
        stationApi.init(context);

        // receives locations
        locationApi = new LocationReceiver(locationController);
        locationApi.init(context);
    }

    /**
     * Stops the backend service first. The finally block then unbinds the connectivity receiver
     * and shuts down every receiver even if that stop threw, including a NullPointerException when
     * no communication service was ever created.
     */
    public void shutdown(Context context) {
        Log.i(TAG, "Cow shutting down...; id: " + id);
        try {
            communicationService.shutdown();
        } catch (NetworkNotAvailableException e) {
            Log.e(TAG, "Disconnect failed cause network not available!", e);
        } catch (NullPointerException e) {
            Log.e(TAG, "Shutdown failed", e);
        } finally {
            getConnectivityReceiver().unbind(context);
            driverApi.shutdown(context);
            vehicleApi.shutdown(context);
            problemApi.shutdown(context);
            reservationApi.shutdown(context);
            locationApi.shutdown(context);
            stationApi.shutdown(context);
        }
    }
}
