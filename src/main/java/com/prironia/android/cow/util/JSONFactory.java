package com.prironia.android.cow.util;

import com.prironia.android.commoncow.model.Configuration;
import com.prironia.android.cow.model.CalendarReservationData;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.client.serialization.SerializationException;
import com.prironia.common.client.serialization.ServerBaseEventSerializer;
import com.prironia.common.client.toServer.C2S_ConnectedEvent;
import com.prironia.common.client.toServer.C2S_DriverMessageEvent;
import com.prironia.common.client.toServer.C2S_RequestBooking;
import com.prironia.common.client.toServer.C2S_RequestCancelBooking;
import com.prironia.common.client.toServer.C2S_RequestCancelCalendarReservation;
import com.prironia.common.client.toServer.C2S_RequestCreateCalendarReservation;
import com.prironia.common.client.toServer.C2S_RequestDamagesEvent;
import com.prironia.common.client.toServer.C2S_RequestEndRental;
import com.prironia.common.client.toServer.C2S_RequestLvcEvent;
import com.prironia.common.client.toServer.C2S_RequestStartRental;
import com.prironia.common.client.toServer.C2S_TripPreparationFinishedEvent;
import com.prironia.common.geo.CustomerGeoCoordinateDto;

import java.util.Date;

/**
 * The central creation factory for creating driver<->server communication json objects
 * 
 */
public final class JSONFactory {
    
    /**
     * Private constructor, since the class only offers static factory methods and is never
     * instantiated.
     */
    private JSONFactory() {
    	
    }
    
    /**
     * Create a driver-connect messsage as json
     * 
     * @param mqttClientId the MQTT client id
     * @param driverOAuthToken the driver's OAuth token
     * @param version the app's version
     * @return the json string representation of the connect message
     * @throws SerializationException 
     */
    public static String createDriverConnectJson(String mqttClientId, String driverOAuthToken, String version) throws SerializationException {
        
        // The third argument true marks this event as a connect, and the permanent flag is always
        // false for it.
        C2S_ConnectedEvent connectEvent = new C2S_ConnectedEvent(mqttClientId, driverOAuthToken, true, false, version, getLocationId());
        
        ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();
        
        return serializer.serialize(connectEvent);
    }
    
    /**
     * Create a driver-disconnect message as json 
     * 
     * @param mqttClientId the MQTT client id
     * @param driverOAuthToken the driver's OAuth token
     * @param isPermanent if true, a "real disconnect" should be sent; if false, only request a "temporay disconnect"
     * @param version the app's version
     * @param locationId the location id
     * @return the json string representation of the disconnect message
     * @throws SerializationException 
     */
    public static String createDriverDisconnectJson(String mqttClientId, String driverOAuthToken, boolean isPermanent, String version, Long locationId) throws SerializationException {

        // The third argument false marks this as a disconnect; unlike the other builders, the
        // caller passes the location id instead of reading it from the configuration.
        C2S_ConnectedEvent disconnectEvent = new C2S_ConnectedEvent(mqttClientId, driverOAuthToken, false, isPermanent, version, locationId);
        
        ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();
        
        return serializer.serialize(disconnectEvent);
    }
    
    /**
     * Create a driver message as json 
     * 
     * @param driverId the driver id
     * @param driverMessage the message
     * @return the json string representation of the driver message
     * @throws SerializationException 
     */
    public static String createDriverMessage(String driverId, String driverMessage) throws SerializationException {

    	// The event is stamped with the device clock at build time, so the timestamp reflects when
    	// the json was made, not when it is sent.
    	C2S_DriverMessageEvent driverMessageEvent = new C2S_DriverMessageEvent(driverId, System.currentTimeMillis(), getLocationId());
        driverMessageEvent.setDriverMessage(driverMessage);
        
        ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();
        
        return serializer.serialize(driverMessageEvent);
    }
    
    /**
     * Create the end rental json
     * 
     * @param driverId the driver id
     * @param customerGeoCoordinate the GeoCoordinate the rental should be finished at
     * @return the json string representation of the general server event
     * @throws SerializationException 
     */
    public static String createEndVehicleRentJson(String driverId, CustomerGeoCoordinateDto customerGeoCoordinate) throws SerializationException {
        
        C2S_RequestEndRental requestEndRental = new C2S_RequestEndRental(driverId, getLocationId(), customerGeoCoordinate);
      
        ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();
        
        return serializer.serialize(requestEndRental);
    }

    /**
     * Create the general server event json representation
     * 
     * @param serverBaseEventSubclass the actual server base class
     * @return the json string representation of the general server event
     * @throws SerializationException
     */
    public static String createJson(ServerBaseEvent serverBaseEventSubclass) throws SerializationException {
        // Generic path for events that need no extra fields; each call creates a new serializer,
        // just like the typed builders do.
        ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();
        
        return serializer.serialize(serverBaseEventSubclass);
    }

    /**
     * Create the json request booking
     * 
     * @param driverId the driver id
     * @param vin the vehicle id
     * @return the json string representation of the general server event
     * @throws SerializationException 
     */
    public static String createRequestBookingJSon(String driverId, String vin) throws SerializationException {
        C2S_RequestBooking requestBooking = new C2S_RequestBooking(driverId, vin, getLocationId());
        
        ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();

        return serializer.serialize(requestBooking);
    }
    
    /**
     * Create the json request calendar reservation
     * 
     * @param driverId the driver id
     * @param calendarReservationData the saved calendar reservation data
     * @return the json string representation of the general server event
     * @throws SerializationException 
     */
    public static String createRequestCalendarReservationJSon(String driverId, CalendarReservationData calendarReservationData) throws SerializationException {

        // Every field is read from the saved reservation data, so a null calendarReservationData
        // fails here with a NullPointerException before any event is built.
        Date from = calendarReservationData.getFrom();
        Date until = calendarReservationData.getUntil();
        // Assigning to a primitive long unboxes the value, so a null station id from the getter
        // would throw here.
        long fromStationId = calendarReservationData.getFromStationId();
        long toStationId = calendarReservationData.getToStationId();
        String pinCode = calendarReservationData.getDriverPin();
        Long accountId = calendarReservationData.getAccountId();
        Long locationPrefix = getLocationId();
        
		C2S_RequestCreateCalendarReservation requestCreateCalendarReservationJSon = 
				new C2S_RequestCreateCalendarReservation(driverId, from, until, fromStationId, toStationId, pinCode, accountId, locationPrefix);
		
		ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();
		
		return serializer.serialize(requestCreateCalendarReservationJSon);
	}

    /**
     * Create the json request cancel booking
     * 
     * @param driverId the driver id
     * @param vin the vehicle-id
     * @return the json string representation of the general server event
     * @throws SerializationException 
     */
    public static String createRequestCancelBookingJSon(String driverId, String vin) throws SerializationException {
        C2S_RequestCancelBooking cancelBooking = new C2S_RequestCancelBooking(driverId, vin, getLocationId());
        
        ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();

        return serializer.serialize(cancelBooking);
    }

	/**
	 * Create the json request cancel calendar reservation
	 * 
	 * @param driverId  the driver id
	 * @param reservationId the calendar reservation id
	 * @return the json string representation of the general server event
	 * @throws SerializationException
	 */
	public static String createRequestCancelCalendarReservationJson(String driverId, long reservationId) throws SerializationException {
		C2S_RequestCancelCalendarReservation cancelBooking = new C2S_RequestCancelCalendarReservation(driverId, reservationId, getLocationId());

		ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();

		return serializer.serialize(cancelBooking);
	}

    
    /**
     * Create the json request vehicle damages
     * 
     * @param driverId the driver id 
     * @param vin the vehicle id
     * @return the json string representation of the general server event
     * @throws SerializationException 
     */
    public static String createRequestDamagesJson(String driverId, String vin) throws SerializationException {
        // This is the only builder that leaves out the location id.
        C2S_RequestDamagesEvent c2sRequestDamagesEvent = new C2S_RequestDamagesEvent(driverId, vin);
        
        ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();

        return serializer.serialize(c2sRequestDamagesEvent);
    }

    /**
     * Create the json show lvc
     * 
     * @param driverId the driver id 
     * @param vin the vehicle id
     * @return the json string representation of the general server event
     * @throws SerializationException 
     */
    public static String createShowLvcCommandJSon(String driverId, String vin) throws SerializationException {
        
        C2S_RequestLvcEvent showLvcEvent = new C2S_RequestLvcEvent(driverId, vin, getLocationId());
        
        ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();

        return serializer.serialize(showLvcEvent);
    }
    
    /**
     * Create the json start vehicle rent
     * 
     * @param driverId the driver id 
     * @param vin the vehicle id
     * @param pin the pin code entered during the rent process
     * @param lvc the lvc code entered during the rent process
     * @param accountId the id of the account
     * @param eventVersion the event version
     * @return the json string representation of the general server event
     * @throws SerializationException 
     */
    public static String createStartVehicleRentJson(String driverId, String vin, String pin, String lvc, long accountId, Integer eventVersion) throws SerializationException {
        
        // The event version, lvc and pin are set after construction; a null eventVersion is passed
        // through unchanged.
        C2S_RequestStartRental requestStartRental = new C2S_RequestStartRental(driverId, vin, getLocationId(), accountId);
        requestStartRental.setEventVersion(eventVersion);
        requestStartRental.setLvc(lvc);
        requestStartRental.setPin(pin);
        
        ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();
        
        return serializer.serialize(requestStartRental);
    }
    
    /**
     * Create the json trip preparation finished
     * 
     * @param driverId the driver id 
     * @return the json string representation of the general server event
     * @throws SerializationException 
     */
    public static String createTripPreparationFinishedJSon(String driverId) throws SerializationException {
        // The second constructor argument is always null for this message.
        C2S_TripPreparationFinishedEvent tripPreparationFinishedEvent = new C2S_TripPreparationFinishedEvent(driverId, null, getLocationId());
        
        ServerBaseEventSerializer serializer = ServerBaseEventSerializer.create();
        
        return serializer.serialize(tripPreparationFinishedEvent);
    }

    private static Configuration getConfiguration() {
        return Configuration.getInstance();
    }
    
    /**
     * Reads the location prefix from the configuration singleton on every call. A null or empty
     * prefix gives null, so the event carries no location; a non-numeric prefix makes
     * Long.parseLong throw NumberFormatException, which is not a SerializationException.
     */
    private static Long getLocationId() {
    	String locationPrefix = getConfiguration().getLocationPrefix();
    	// For example, a prefix of "12" yields 12L.
    	return (locationPrefix != null && !locationPrefix.isEmpty()) ? Long.parseLong(locationPrefix) : null;
    }
}
