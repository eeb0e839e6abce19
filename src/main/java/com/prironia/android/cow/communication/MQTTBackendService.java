/*
 * Implements the backend service over a MessagingClient. Outgoing commands are serialized to JSON
 * carrying the configured OAuth token and published on usage, booking or connect topics built by
 * topicFactory. Incoming messages arrive through messageArrived, which the constructor registers
 * this instance for. They are deserialized into a ServerBaseEvent and dispatched through
 * MessageHandler to the controllers injected by the setters. subscribeToTopics dereferences
 * locationController and vehicleController, so both setters must have run before it is called.
 */
package com.prironia.android.cow.communication;

import android.util.Log;

import com.prironia.android.commoncow.communication.ClientNotConnectedException;
import com.prironia.android.commoncow.communication.CommonBackendCommunicationService;
import com.prironia.android.commoncow.communication.MessagingClient;
import com.prironia.android.cow.model.CalendarReservationData;
import com.prironia.android.cow.util.JSONFactory;
import com.prironia.android.cow.util.measurements.MeasurementsIdentifier;
import com.prironia.android.cow.util.measurements.TimeMeasurementManager;
import com.prironia.android.cow.workflow.DriverController;
import com.prironia.android.cow.workflow.LocationController;
import com.prironia.android.cow.workflow.ReservationController;
import com.prironia.android.cow.workflow.StationController;
import com.prironia.android.cow.workflow.VehicleController;
import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.client.serialization.DeserializationException;
import com.prironia.common.client.serialization.SerializationException;
import com.prironia.common.client.serialization.ServerBaseEventDeserializer;
import com.prironia.common.flavor.Flavor;
import com.prironia.common.geo.CustomerGeoCoordinateDto;

import java.text.MessageFormat;

public class MQTTBackendService extends CommonBackendCommunicationService<DriverController> implements BackendCommunicationService {

	private static String TAG = MQTTBackendService.class.getName();
	
	private ReservationController reservationController;
	
	private VehicleController vehicleController;
	
	private LocationController locationController;
	
	private StationController stationController;
	
	/**
	 * The messaging client is passed to the superclass, which this class later uses through the
	 * inherited messagingClient field.
	 */
	public MQTTBackendService(MessagingClient messagingClient) {
		super(messagingClient);
		// Without this registration incoming messages would never reach messageArrived.
		this.messagingClient.setMessageArrivedObserver(this);
	}

	@Override
	protected String getDriverConnectedMessage(String version) throws SerializationException {
		// The connect payload identifies the device by client id and the account by OAuth token,
		// plus the supplied version string.
		return JSONFactory.createDriverConnectJson(getConfiguration().getClientId(), getConfiguration().getOAuthToken(), version);
	}

	@Override
	protected String getDriverConnectedTopic() {
		// Connect and disconnect messages share this topic, which is keyed by OAuth token and
		// location prefix.
		return topicFactory.getDriverConnectTopic(getConfiguration().getOAuthToken(), getConfiguration().getLocationPrefix());
	}

	@Override
	protected String getRequestLvcMessage(String vin) throws SerializationException {
		return JSONFactory.createShowLvcCommandJSon(getConfiguration().getOAuthToken(), vin);
	}

	@Override
	protected String getStartVehicleRentJson(String pin, String lvc, String vin, long accountId, Integer featureVersion) throws SerializationException {
		// JSONFactory takes the arguments in a different order (vin, pin, lvc) than this method
		// receives them, so keep the order when editing.
		return JSONFactory.createStartVehicleRentJson(getConfiguration().getOAuthToken(), vin, pin, lvc, accountId, featureVersion);
	}

	@Override
	protected String getUsageTopic() {
		return topicFactory.getDriverUsageTopic(getConfiguration().getOAuthToken(), getConfiguration().getLocationPrefix());
	}
	
	/**
	 * Callback for every message on every subscribed topic; it never lets an exception escape, so
	 * one bad payload cannot disturb the messaging client.
	 */
	public void messageArrived(String topic, String message) {
	
		Log.i(TAG, MessageFormat.format("Message arrived on topic {0}: {1}", topic, message));

		try {
			// The event type is resolved from the payload via EventType; a null result means the
			// type was not recognised.
			ServerBaseEvent event = ServerBaseEventDeserializer.create(EventType.class).deserialize(message);
			if(event == null) {
				Log.w(TAG, "Event type is unknown or can not be found out");
			} else { 
				// Controllers whose setters have not yet run are passed as null.
				MessageHandler.handleMessage(event, vehicleController, driverController, reservationController, stationController, locationController);
			}
		} catch (DeserializationException e) {
			Log.e(TAG, "Could not deserialize payload", e);
		} catch(Exception e) {
			// The broad catch also covers failures inside controller handling, not just parsing.
			Log.e(TAG, "Failed to handle incoming message!", e);
		}
	}

	@Override
	protected void publishDisconnectMessage() {
		
		try {
			// Unlike the send methods there is no isConnected check here; the disconnect also
			// carries the version info and the location prefix as a long.
			String disconnectMessage = JSONFactory.createDriverDisconnectJson(getConfiguration().getClientId(), getConfiguration().getOAuthToken(), false, getConfiguration().getVersionInfo(), getConfiguration().getLocationPrefixAsLong());
			String topic = getDriverConnectedTopic();
			messagingClient.publish(disconnectMessage, topic, DEFAULT_QOS);
		} catch (SerializationException e) {
			Log.e(TAG, "Failed to send DRIVER DISCONNECT!", e);
		} 
	}

	/**
	 * Send a driver message via MQTT backend
	 * 
	 * @param driverMessage to publish onto topic
	 */
	public void sendDriverMessage(String driverMessage) throws ClientNotConnectedException {
		
		// Every send method begins with this check, so nothing is serialized or published while
		// disconnected and the caller gets the exception instead.
		if (!isConnected()) {
			throw new ClientNotConnectedException("startVehicleRent could not be performed because client not connected");		}

		// Driver messages go on the usage topic, the same topic as end-rent, damages and
		// trip-preparation commands.
		String driverUsageTopic = topicFactory.getDriverUsageTopic(getConfiguration().getOAuthToken(), getConfiguration().getLocationPrefix());

		try {
			String driverMessageJSON = JSONFactory.createDriverMessage(getConfiguration().getOAuthToken(), driverMessage);  
			messagingClient.publish(driverMessageJSON, driverUsageTopic, DEFAULT_QOS);
		} catch (SerializationException e) {
			Log.e(TAG, "Failed to send DRIVERMESSAGE event", e);
		}
	}	

	/**
	 * Publish EndVehicleRentJSON onto messaging topic
	 * 
	 * @param lastKnownGeoCoordinate optional argument for last known GPS position
	 */
	public void sendEndVehicleRentAction(CustomerGeoCoordinateDto lastKnownGeoCoordinate) throws ClientNotConnectedException {
		
		Log.d(TAG, "sendEndVehicleRentAction");
		
		if (!isConnected()) {
			throw new ClientNotConnectedException("endVehicleRent could not be performed because client not connected");
		}
		
		try {
			String jsonMessage = JSONFactory.createEndVehicleRentJson(getConfiguration().getOAuthToken(), lastKnownGeoCoordinate);
			String usageTopic = topicFactory.getDriverUsageTopic(getConfiguration().getOAuthToken(), getConfiguration().getLocationPrefix());
			
			messagingClient.publish(jsonMessage, usageTopic, DEFAULT_QOS);
			// The END_RENTAL time measurement starts only once publish has returned; a
			// serialization failure jumps past it, so no measurement is started for an unsent
			// command.
			TimeMeasurementManager.getInstance().forceCreate(MeasurementsIdentifier.END_RENTAL).start();
		} catch (SerializationException e) {
			Log.e(TAG, "Failed to send ENDVEHICLERENT command", e);
		} 
	}

	/**
	 * Publish RequestBookingJSON onto messaging topic
	 * 
	 * @param vin of the vehicle to book
	 */
	public void sendRequestBookingAction(String vin) throws ClientNotConnectedException {
		
		Log.d(TAG, "sendRequestBookingAction, vin = " + vin);
		
		if (!isConnected()) {
			throw new ClientNotConnectedException("requestBooking could not be performed because client not connected");
		}
		
		try {
			String jsonMessage = JSONFactory.createRequestBookingJSon(getConfiguration().getOAuthToken(), vin);
			// Booking, cancel-booking and both calendar reservation commands use the booking topic
			// rather than the usage topic.
			String usageTopic = topicFactory.getDriverBookingTopic(getConfiguration().getOAuthToken(), getConfiguration().getLocationPrefix());
			messagingClient.publish(jsonMessage, usageTopic, DEFAULT_QOS);
		} catch (SerializationException e) {
			Log.e(TAG, "Failed to send REQUEST_BOOKING command", e);
		} 
	}

	/**
	 * Publish RequestCancelBookingJSON onto messaging topic
	 * 
	 * @param vin of the vehicle to cancel the booking for
	 */
	public void sendRequestCancelBookingAction(String vin) throws ClientNotConnectedException {
		Log.d(TAG, "sendRequestCancelBookingAction, vin = " + vin);
		if (!isConnected()) {
			throw new ClientNotConnectedException("requestCancelBooking could not be performed because client not connected");
		}
		
		try {
			String jsonMessage = JSONFactory.createRequestCancelBookingJSon(getConfiguration().getOAuthToken(), vin);
			String usageTopic = topicFactory.getDriverBookingTopic(getConfiguration().getOAuthToken(), getConfiguration().getLocationPrefix());
			messagingClient.publish(jsonMessage, usageTopic, DEFAULT_QOS);
		} catch (SerializationException e) {
			Log.e(TAG, "Failed to send REQUEST_CANCEL_BOOKING command", e);
		} 
	}

	/**
	 * Publish RequestCancelCalendarReservationJSON onto messaging topic
	 * 
	 * @param id of the calendar reservation to cancel
	 */
	public void sendRequestCancelCalendarReservationAction(long id) throws ClientNotConnectedException {
		
		if (!isConnected()) {
			throw new ClientNotConnectedException("sendRequestCancelCalendarReservationAction could not be performed because client not connected");
		}
		
		try {
			String usageTopic = topicFactory.getDriverBookingTopic(getConfiguration().getOAuthToken(), getConfiguration().getLocationPrefix());
			String jsonMessage = JSONFactory.createRequestCancelCalendarReservationJson(getConfiguration().getOAuthToken(), id);
			messagingClient.publish(jsonMessage, usageTopic, DEFAULT_QOS);
			// Logged after publish, so the message appears only when serialization succeeded.
			Log.i(TAG, "cancel calendar reserveration " + id + " requested.");
		} catch (SerializationException e) {
			Log.e(TAG, "Failed to send RequestCalendarReservation event", e);
		}
	}

	/**
	 * Publish RequestCalendarReservationJSON onto messaging topic
	 * 
	 * @param reservationData needed for the calendar reservation
	 */
	public void sendRequestCreateCalendarReservationAction(CalendarReservationData reservationData) throws ClientNotConnectedException {
		
		if (!isConnected()) {
			throw new ClientNotConnectedException("sendRequestCreateCalendarReservationAction could not be performed because client not connected");
		}
		
		String usageTopic = topicFactory.getDriverBookingTopic(getConfiguration().getOAuthToken(), getConfiguration().getLocationPrefix());
		
		try {
			String jsonMessage = JSONFactory.createRequestCalendarReservationJSon(getConfiguration().getOAuthToken(), reservationData);
			messagingClient.publish(jsonMessage, usageTopic, DEFAULT_QOS);
		} catch (SerializationException e) {
			Log.e(TAG, "Failed to send RequestCalendarReservation event", e);
		}
	}


	/**
	 * Publish RequestDamagesJSON onto messaging topic
	 * 
	 * @param vin of the vehicle to start the vehicle damages request for
	 */
	public void sendRequestDamages(String vin) throws ClientNotConnectedException {

		if (!isConnected()) {
			throw new ClientNotConnectedException("sendRequestDamages could not be performed because client not connected");
		}
		
		try {
			// The token is read once and used for both topic and payload, keeping them consistent
			// within one call.
			String oAuthToken = getConfiguration().getOAuthToken();
			String usageTopic = topicFactory.getDriverUsageTopic(oAuthToken, getConfiguration().getLocationPrefix());
			String jsonMessage = JSONFactory.createRequestDamagesJson(oAuthToken, vin);
			messagingClient.publish(jsonMessage, usageTopic, DEFAULT_QOS);
			Log.i(TAG, "Damages for " + vin + " requested.");
		} catch (SerializationException e) {
			Log.e(TAG, "Failed to send RequestDamages event", e);
		}
	}

	
	/**
	 * Publish tripPreparationFinished onto messaging topic
	 */
	public void sendTripPreparationFinishedMessage() throws ClientNotConnectedException {
		
		if (!isConnected()) {
			throw new ClientNotConnectedException("sendTripPreparationFinished could not be performed because client not connected");
		}
		
		String usageTopic = topicFactory.getDriverUsageTopic(getConfiguration().getOAuthToken(), getConfiguration().getLocationPrefix());
		try {
			String tripPreparationFinishedJSon = JSONFactory.createTripPreparationFinishedJSon(getConfiguration().getOAuthToken());
			messagingClient.publish(tripPreparationFinishedJSon, usageTopic, DEFAULT_QOS);
		} catch (SerializationException e) {
			Log.e(TAG, "Failed to send TripPreparationFinished event", e);
		}
	}
	
	/**
	 * Setter
	 * @param locationController to set
	 */
	public void setLocationController(LocationController locationController) {
		this.locationController = locationController;
	}
	
	/**
	 * Setter
	 * @param reservationController to set
	 */
	public void setReservationController(ReservationController reservationController) {
		this.reservationController = reservationController;
	}
	
	/**
	 * Setter
	 * @param stationController to set
	 */
	public void setStationController(StationController stationController) {
		this.stationController = stationController;
	}
	
	/**
	 * Setter
	 * @param vehicleController to set
	 */
	public void setVehicleController(VehicleController vehicleController) {
		this.vehicleController = vehicleController;
	}
	
	public void subscribeForConnectedVehiclesAtStation(long locationId) {
		// The at-station topic includes the location prefix and the id converted to a string.
		String connectedVehicleTopic = topicFactory.getConnectedVehiclesTopic(String.valueOf(locationId), getConfiguration().getLocationPrefix());
		messagingClient.subscribe(connectedVehicleTopic, SUBSCRIPTION_QOS);
	}
	
	public void subscribeForConnectedVehicles(long locationId) {
		// This variant uses only the id, with no location prefix, so it is a separate subscription
		// from the at-station one for the same id.
		String connectedVehicleTopic = topicFactory.getConnectedVehiclesGZTopic(String.valueOf(locationId));
		messagingClient.subscribe(connectedVehicleTopic, SUBSCRIPTION_QOS);
	}
	
	public void subscribeForP2PMessages() {
		
		// subscribe to messages directed at the client id
		String driverP2PTopic = topicFactory.getP2PTopic(getConfiguration().getClientId());
		// Both P2P topics use the same subscription QoS; unsubscribeForP2PMessages removes both.
		messagingClient.subscribe(driverP2PTopic, SUBSCRIPTION_QOS);
		
		// subscribe to messages directed at the OAuth token
		String accountP2PTopic = topicFactory.getP2PTopic(getConfiguration().getOAuthToken()); 
		messagingClient.subscribe(accountP2PTopic, SUBSCRIPTION_QOS);
	}
	
	public void subscribeForStationList() {
		String topic = topicFactory.getStationListTopic(getConfiguration().getLocationPrefix());
		messagingClient.subscribe(topic, SUBSCRIPTION_QOS);
	}
	
	public void subscribeForStationTimetableList() {
		String topic = topicFactory.getStationTimetableTopic(getConfiguration().getLocationPrefix());
		messagingClient.subscribe(topic, SUBSCRIPTION_QOS);
	}

	@Override
	protected void subscribeToTopics() {
		// P2P topics are subscribed for every flavor.
		subscribeForP2PMessages();
		
		// Station list and timetable topics are subscribed only for the BLACK flavor; other
		// flavors never receive these lists.
		if(getConfiguration().getFlavor() == Flavor.BLACK) { 
			subscribeForStationList();
			subscribeForStationTimetableList();
		}
		// The location and vehicle controllers then restore their own subscriptions; a null
		// controller here throws a NullPointerException.
		locationController.resubscribe();
		vehicleController.resubscribe();
	}
	
	public void unsubscribeForConnectedVehicles(long locationId) {
		// Must build the same GZ topic as subscribeForConnectedVehicles for the id, otherwise the
		// original subscription stays active.
		String connectedVehicleTopic = topicFactory.getConnectedVehiclesGZTopic(String.valueOf(locationId));
		messagingClient.unsubscribe(connectedVehicleTopic);
	}
	
	public void unsubscribeForConnectedVehiclesAtStation(long locationId) {
		// Must match the topic built in subscribeForConnectedVehiclesAtStation for the same id.
		String connectedVehicleTopic = topicFactory.getConnectedVehiclesTopic(String.valueOf(locationId), getConfiguration().getLocationPrefix());
		messagingClient.unsubscribe(connectedVehicleTopic);
	}
	
	public void unsubscribeForP2PMessages() {
		
		// unsubscribe from messages directed at the client id
		String driverP2PTopic = topicFactory.getP2PTopic(getConfiguration().getClientId());
		// Mirrors subscribeForP2PMessages; if the client id or token changed since subscribing,
		// the old topics are not removed.
		messagingClient.unsubscribe(driverP2PTopic);
		
		// unsubscribe from messages directed at the OAuth token
		String accountP2PTopic = topicFactory.getP2PTopic(getConfiguration().getOAuthToken()); 
		messagingClient.unsubscribe(accountP2PTopic);
	}
	
	public void unsubscribeForStationList() {
		// Uses the current location prefix, so it matches the subscription only if the prefix is
		// unchanged since subscribeForStationList.
		String topic = topicFactory.getStationListTopic(getConfiguration().getLocationPrefix());
		messagingClient.unsubscribe(topic);
	}
	
	public void unsubscribeForStationTimetableList() {
		// Same rule as above: the topic must match the one built in
		// subscribeForStationTimetableList.
		String topic = topicFactory.getStationTimetableTopic(getConfiguration().getLocationPrefix());
		messagingClient.unsubscribe(topic);
	}
}
