/*
 * Routes each event received from the server to the workflow controller that handles its type,
 * after casting the event to that type. handleMessage tests the event against a fixed chain of
 * event classes in order and stops at the first match. At most one controller method runs per
 * event; when no class matches, the event is only logged as an error. The class keeps no state of
 * its own, so every effect happens in the controllers the caller passes in.
 */
package com.prironia.android.cow.communication;

import android.util.Log;

import com.prironia.android.cow.workflow.DriverController;
import com.prironia.android.cow.workflow.LocationController;
import com.prironia.android.cow.workflow.ReservationController;
import com.prironia.android.cow.workflow.StationController;
import com.prironia.android.cow.workflow.VehicleController;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.client.fromServer.S2C_AuthenticationFailedEvent;
import com.prironia.common.client.fromServer.S2C_BookingEvent;
import com.prironia.common.client.fromServer.S2C_BookingResponseEvent;
import com.prironia.common.client.fromServer.S2C_CalendarReservationListEvent;
import com.prironia.common.client.fromServer.S2C_CancelBookingResponseEvent;
import com.prironia.common.client.fromServer.S2C_CancelCalendarReservationResponseEvent;
import com.prironia.common.client.fromServer.S2C_ConnectedVehiclesAtStationEvent;
import com.prironia.common.client.fromServer.S2C_ConnectedVehiclesEvent;
import com.prironia.common.client.fromServer.S2C_CreateCalendarReservationResponse;
import com.prironia.common.client.fromServer.S2C_DamagesEvent;
import com.prironia.common.client.fromServer.S2C_DriverStateSyncEvent;
import com.prironia.common.client.fromServer.S2C_EndRentalFailedEvent;
import com.prironia.common.client.fromServer.S2C_EndRentalSuccessEvent;
import com.prironia.common.client.fromServer.S2C_RequestLvcFailedEvent;
import com.prironia.common.client.fromServer.S2C_StartRentalFailedEvent;
import com.prironia.common.client.fromServer.S2C_StartRentalSuccessEvent;
import com.prironia.common.client.fromServer.S2C_StationListEvent;
import com.prironia.common.client.fromServer.S2C_StationTimetableListEvent;
import com.prironia.common.client.fromServer.S2C_VehicleStatusEvent;

/**
 * The class is final and its constructor private, so it cannot be instantiated or subclassed and
 * is used only through its static method.
 */
public final class MessageHandler {

    /**
     * Tag for every log line here, set to the fully qualified class name.
     */
    private static String TAG = MessageHandler.class.getName();

    private MessageHandler() {
    }

    /**
     * The caller must supply every controller, because the event type decides which one is used,
     * and only that one is touched. A null event matches no test, since isInstance returns false
     * for null, so it falls through to the error log instead of throwing. A null controller fails
     * only when an event of its type arrives.
     */
    public static void handleMessage(final ServerBaseEvent serverEvent, final VehicleController vehicleController,
            final DriverController driverController, final ReservationController reservationController,
            final StationController stationController, final LocationController locationController) {
        // Debug log of each incoming event, built from its toString, before dispatch.
        Log.d(TAG, "Handling server message: " + serverEvent);

        // isInstance also accepts subclasses, so branch order matters if one event class extends
        // another. For example, a subclass of S2C_EndRentalSuccessEvent would reach
        // rentEndedEvent, even if a later branch tested for that subclass.
        if (S2C_ConnectedVehiclesEvent.class.isInstance(serverEvent)) {
            // Lists of connected vehicles go to the location controller, unlike the per-station
            // list in the next branch, which goes to the vehicle controller.
            locationController.updateVehicleListEvent((S2C_ConnectedVehiclesEvent) serverEvent);
        } else if (S2C_ConnectedVehiclesAtStationEvent.class.isInstance(serverEvent)) {
            vehicleController.updateVehicleListAtStationEvent((S2C_ConnectedVehiclesAtStationEvent) serverEvent);
        } else if (S2C_RequestLvcFailedEvent.class.isInstance(serverEvent)) {
            vehicleController.lvcRequestFailedEvent((S2C_RequestLvcFailedEvent) serverEvent);
        } else if (S2C_StartRentalFailedEvent.class.isInstance(serverEvent)) {
            vehicleController.rentStartFailedEvent((S2C_StartRentalFailedEvent) serverEvent);
        } else if (S2C_EndRentalSuccessEvent.class.isInstance(serverEvent)) {
            vehicleController.rentEndedEvent((S2C_EndRentalSuccessEvent) serverEvent);
        } else if (S2C_StartRentalSuccessEvent.class.isInstance(serverEvent)) {
            vehicleController.rentStartedSuccessEvent((S2C_StartRentalSuccessEvent) serverEvent);
        } else if (S2C_EndRentalFailedEvent.class.isInstance(serverEvent)) {
            vehicleController.rentEndFailedEvent((S2C_EndRentalFailedEvent) serverEvent);
        } else if (S2C_VehicleStatusEvent.class.isInstance(serverEvent)) {
            vehicleController.updateVehicleStatusEvent((S2C_VehicleStatusEvent) serverEvent);
        } else if (S2C_DamagesEvent.class.isInstance(serverEvent)) {
            vehicleController.damagesEvent((S2C_DamagesEvent) serverEvent);
        } else if (S2C_DriverStateSyncEvent.class.isInstance(serverEvent)) {
            driverController.syncDriverState((S2C_DriverStateSyncEvent) serverEvent);
        } else if (S2C_AuthenticationFailedEvent.class.isInstance(serverEvent)) {
            // The authentication failure event itself is not passed on, because
            // connectionNotAuthorized takes no argument.
            driverController.connectionNotAuthorized();
        } else if (S2C_BookingResponseEvent.class.isInstance(serverEvent)) {
            reservationController.handleBookingResponse((S2C_BookingResponseEvent) serverEvent);
        } else if (S2C_CancelBookingResponseEvent.class.isInstance(serverEvent)) {
            reservationController.handleCancelBookingResponse((S2C_CancelBookingResponseEvent) serverEvent);
        } else if (S2C_BookingEvent.class.isInstance(serverEvent)) {
            // Booking events go to the vehicle controller, while the booking and cancel-booking
            // responses above go to the reservation controller.
            vehicleController.updateBooking((S2C_BookingEvent) serverEvent);
        } else if (S2C_StationListEvent.class.isInstance(serverEvent)) {
            stationController.updateStationListEvent((S2C_StationListEvent) serverEvent);
        } else if (S2C_StationTimetableListEvent.class.isInstance(serverEvent)) {
            stationController.updateStationTimetableEvent((S2C_StationTimetableListEvent) serverEvent);
        } else if (S2C_CalendarReservationListEvent.class.isInstance(serverEvent)) {
            reservationController.updateCalendarReservationList((S2C_CalendarReservationListEvent) serverEvent);
        } else if (S2C_CreateCalendarReservationResponse.class.isInstance(serverEvent)) {
            reservationController.handleCreateCalendarReservationResponse((S2C_CreateCalendarReservationResponse) serverEvent);
        } else if (S2C_CancelCalendarReservationResponseEvent.class.isInstance(serverEvent)) {
            reservationController.handleCancelCalendarReservationResponse((S2C_CancelCalendarReservationResponseEvent) serverEvent);
        } else {
            // Unmatched events are only logged: nothing is thrown and no controller is called, so
            // the caller gets no sign that the event was dropped.
            Log.e(TAG, "Unknown server message:  " + serverEvent);
        }
    }

}
