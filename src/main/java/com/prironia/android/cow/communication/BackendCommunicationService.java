/*
 * Declares the backend operations that the workflow controllers and app receivers call. Each send
 * method publishes one command and declares ClientNotConnectedException, which callers such as
 * VehicleReceiver catch to tell apps the driver is not connected. The set*Controller methods hand
 * in the controllers that incoming backend events are dispatched to. The subscribe and unsubscribe
 * methods come in pairs that add and remove topic subscriptions; a subscription is removed by
 * calling the partner method with the same id.
 */
package com.prironia.android.cow.communication;

import com.prironia.android.commoncow.communication.ClientNotConnectedException;
import com.prironia.android.commoncow.communication.CommonBackendCommunicationServiceInterface;
import com.prironia.android.cow.model.CalendarReservationData;
import com.prironia.android.cow.workflow.DriverController;
import com.prironia.android.cow.workflow.LocationController;
import com.prironia.android.cow.workflow.ReservationController;
import com.prironia.android.cow.workflow.StationController;
import com.prironia.android.cow.workflow.VehicleController;
import com.prironia.common.geo.CustomerGeoCoordinateDto;

public interface BackendCommunicationService extends CommonBackendCommunicationServiceInterface {

	public void sendDriverMessage(String message) throws ClientNotConnectedException;
	
	/**
	 * The coordinate may be null: VehicleReceiver passes the intent extra as-is, and the
	 * implementation treats it as optional.
	 */
	public void sendEndVehicleRentAction(CustomerGeoCoordinateDto lastKnownGeoCoordinate) throws ClientNotConnectedException;
	
	public void sendRequestCancelBookingAction(String vin) throws ClientNotConnectedException;
	
	public void sendRequestBookingAction(String vin) throws ClientNotConnectedException;
	
	public void sendRequestDamages(String vin) throws ClientNotConnectedException;
	
	public void sendShowLvcAction(String vin) throws ClientNotConnectedException;
	
	/**
	 * featureVersion is nullable: VehicleReceiver passes null for a plain start-rental request and
	 * 2 for the V2 request, and the implementation forwards it unchanged into the start-rent JSON.
	 */
	public void sendStartVehicleRentAction(String pin, String lvc, String vin, long accountId, Integer featureVersion) throws ClientNotConnectedException;
	
	public void setDriverController(DriverController driverController);
	
	public void setLocationController(LocationController locationController);
	
	public void setReservationController(ReservationController reservationController);
	
	public void setStationController(StationController stationController);
	
	public void setVehicleController(VehicleController vehicleController);
	
	/**
	 * Pairs with unsubscribeForConnectedVehicles; it is a different topic from the at-station
	 * variant below, even for the same id.
	 */
	public void subscribeForConnectedVehicles(long id);
	
	public void unsubscribeForConnectedVehicles(long id);
	
	public void subscribeForP2PMessages();
	
	public void unsubscribeForP2PMessages();
	
	public void sendTripPreparationFinishedMessage() throws ClientNotConnectedException;
	
	public void sendRequestCreateCalendarReservationAction(CalendarReservationData reservationData) throws ClientNotConnectedException;
	
	public void sendRequestCancelCalendarReservationAction(long id) throws ClientNotConnectedException;
	
	public void subscribeForStationList();
	
	public void subscribeForStationTimetableList();
	
	public void unsubscribeForStationTimetableList();
	
	public void unsubscribeForStationList();
	
	public void unsubscribeForConnectedVehiclesAtStation(long id);
	
	public void subscribeForConnectedVehiclesAtStation(long id);
}
