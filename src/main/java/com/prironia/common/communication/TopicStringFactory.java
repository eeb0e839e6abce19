package com.prironia.common.communication;

/**
 * This class is used to create topic strings for each com1 message. It takes a developer prefix and
 * a topic prefix; all parts of a topic are separated with '/'.
 */
public class TopicStringFactory {


    public static final String GZIP_TOPIC_POSTFIX = ".GZ";
    /**
     * Null stands for no location: createTopicString skips a null or empty location segment.
     */
    public static final String LOCATIONLESS_PREFIX = null;
    private String developerPrefix = "";
    private String topicPrefix = "";

    private final String c2gTopicPrefix = "C2G";


    public TopicStringFactory( String developerPrefix, String topicPrefix ) {
        // Null or empty arguments keep the field default "", so the prefix is then left out of
        // every topic.
        if (developerPrefix != null && !developerPrefix.equals("")) {
            this.developerPrefix = developerPrefix;
        }
        if (topicPrefix != null && !topicPrefix.equals("")) {
            this.topicPrefix = topicPrefix;
        }
    }


    public static TopicStringFactory createTopicFactory( String developerPrefix, String topicPrefix ) {
        return new TopicStringFactory(developerPrefix, topicPrefix);
    }


    /**
     * Parts are joined with '/', skipping any null or empty part; sender is always written and
     * must not be null. For example, developer "dev", no topic prefix, location "ulm", sender
     * DRIVERS and parts "42", "BOOKING" give "dev/ulm/DRIVERS/42/BOOKING".
     */
    private String createTopicString( String location, String contextRoot, Sender sender, String... optionalParts ) {
        StringBuilder sb = new StringBuilder();
        if (developerPrefix != null && !developerPrefix.equals("")) {
            sb.append(developerPrefix);
            sb.append("/");
        }


        if (topicPrefix != null && !topicPrefix.equals("")) {
            sb.append(topicPrefix);
            sb.append("/");
        }

        if (location != null && !location.equals("")) {
            sb.append(location);
            sb.append("/");
        }


        sb.append(sender.name());

        if (contextRoot != null && !contextRoot.equals("")) {
            sb.append("/").append(contextRoot);
        }

        // Null or empty optional parts are skipped, so callers may pass a null ID without
        // producing "//" in the topic.
        for (String optionalTopic : optionalParts) {
            if (optionalTopic != null && !optionalTopic.equals("")) {
                sb.append("/").append(optionalTopic);
            }
        }

        return sb.toString();
    }


    private String createTopicStringForContextRoot( String contextRoot, Sender sender, String... optionalParts ) {
        return createTopicString(null, contextRoot, sender, optionalParts);
    }


    private String createTopicStringForLocation( String location, Sender sender, String... optionalParts ) {
        return createTopicString(location, null, sender, optionalParts);
    }


    public String getConnectedVehiclesGZTopic( String location ) {
        // Concatenating the enum uses toString(), which equals name() here, giving
        // "CONNECTEDVEHICLES.GZ" as one segment.
        String topic = TopicParameter.CONNECTEDVEHICLES + GZIP_TOPIC_POSTFIX;
        return createTopicStringForLocation(location, Sender.VSERVER, topic);
	}


    /**
     * Methode to get the Topic for all Connected Vehicles of the Vehicle Server to a location on a
     * Station
     *
     * @param locationId
     *            Station or location of interest
     * @param city
     *            ID of the city
     * @return the topic string
     */
    public String getConnectedVehiclesTopic( String locationId, String city ) {
        // Without a station ID the topic covers the whole city; with one it becomes
        // city/VSERVER/STATION/<id>/CONNECTEDVEHICLES.
        if (locationId == null) {
            return createTopicStringForLocation(city, Sender.VSERVER, TopicParameter.CONNECTEDVEHICLES.name());
        } else {
            return createTopicStringForLocation(city, Sender.VSERVER, TopicParameter.STATION.name(), locationId,
                    TopicParameter.CONNECTEDVEHICLES.name());
        }
    }


    /**
     * Methode to get the Topic for a Driver to Send Booking requests to TopicSubscribeReceiptionist
     *
     * @param driverID
     * @param city
     * @return the topic string
     */
    public String getDriverBookingTopic( String driverID, String city ) {
        return createTopicStringForLocation(city, Sender.DRIVERS, driverID, TopicParameter.BOOKING.name());
    }


    /**
     * Methode to get the Topic for a driver to Send Connection request to TopicSubscribeReceiptionist
     * 
     * @param driverID
     * @param city
     * @return the topic string
     */
    public String getDriverConnectTopic( String driverID, String city ) {
        return createTopicStringForLocation(city, Sender.DRIVERS, driverID, TopicParameter.CONNECT.name());
    }


    /**
     * Methode to get the Topic for a Driver Usage to Report to C2G
     * 
     * @param driverID
     * @param city
     * @return the topic string
     */
    public String getDriverUsageTopic( String driverID, String city ) {
        return createTopicStringForLocation(city, Sender.DRIVERS, driverID, TopicParameter.USAGE.name());
    }


    /**
     * Creates a topic that is to be used for peer-to-peer communication.
     * 
     * @param userId
     *            the id of the user that is subscribing on the topic
     * @return a topic specific to the userId
     */
    public String getP2PTopic( String userId ) {
        // This topic ignores both configured prefixes and always starts with "C2G/P2P/"; a null
        // userId is appended as the text "null".
        return c2gTopicPrefix + "/P2P/" + userId;
    }


    /**
     * Methode to get the Topic for the hash of the Service Card Whitelist of the Vehicle Server
     * 
     * @return the topic string
     */
    public String getServiceCardWhitelistHashToVehiclesTopic() {
        // With no location and no context root, the topic is only the prefixes followed by
        // VSERVER/WHITELISTHASH.
        return createTopicStringForContextRoot(null, Sender.VSERVER, TopicParameter.WHITELISTHASH.name());
    }


    /**
     * Methode to get the Topic for the Service Card Whitelist of the Vehicle Server
     * 
     * @return the topic string
     */
    public String getServiceCardWhitelistToVehiclesTopic() {
        return createTopicStringForContextRoot(null, Sender.VSERVER, TopicParameter.WHITELIST.name());

    }


    public String getServiceGpsTrackingTopic( String location, String city ) {
        // Here the city is the leading location segment and location is one of the optional parts
        // after SERVICE.
        return createTopicStringForLocation(city, Sender.SERVICE, location, TopicParameter.GPSTRACKING.name());
    }


    /**
     * Methode to get the Topic to get Usage Messages from Service Interface
     *
     * @param serviceID
     * @param city
     * @return the topic string
     */
    public String getServiceUsageTopic( String serviceID, String city ) {
        return createTopicStringForLocation(city, Sender.SERVICE, serviceID, TopicParameter.USAGE.name());
    }


    /**
     * Methode to get the Topic for a User to Send Connection request to TopicSubscribeReceiptionist
     *
     * @param userId
     * @param city
     * @return the topic string
     */
    public String getServiceUserConnectTopic( String userId, String city ) {
        return createTopicStringForLocation(city, Sender.SERVICE, userId, TopicParameter.CONNECT.name());
    }


    /**
     * Methode to get the Topic for the Stationlist of the Vehicle Server to a location
     *
     * @return the topic string
     */
    public String getStationListTopic( String location ) {
        return createTopicStringForLocation(location, Sender.VSERVER, TopicParameter.STATIONLIST.name());
    }


    /**
     * Methode to get the Topic for the station timetables at
     * 
     * "<location>/VSERVER/STATIONLIST/STATIONTIMETABLES"
     */
    public String getStationTimetableTopic( String location ) {
      // The prefixes come before the location; without prefixes the result is
      // <location>/VSERVER/STATIONLIST/STATIONTIMETABLES.
      return createTopicStringForLocation(location, Sender.VSERVER, TopicParameter.STATIONLIST.name(),
                TopicParameter.STATIONTIMETABLES.name());
    }


    /**
     * Methode to get the Topic for the VehicleServer Vehicle Command
     * 
     * @param locationId
     *            Station or location of interest
     * @param city
     *            ID of the city
     * @return the topic string
     */
    public String getVServerVehicleCommandTopic( String locationId, String city ) {
        // A null locationId is skipped, which gives city/VSERVER/COMMAND.
        return createTopicStringForLocation(city, Sender.VSERVER, locationId, TopicParameter.COMMAND.name());
    }


    /**
     * Methode to get the Topic for the Vehicle Server Vehicle Config File
     * 
     */
    public String getVehicleConfigTopic( String city ) {

        return createTopicStringForLocation(city, Sender.VSERVER, TopicParameter.CONFIG.name());
    }


    /**
     * Methode to get the Topic for the hash of the List of WSU Texts for a contextRoot
     */
    public String getWsuDisplayTextHashTopic( String contextRoot ) {
        // The context root goes after the sender, so the result is
        // VSERVER/<contextRoot>/WSUTEXTSHASH after the prefixes.
        return createTopicStringForContextRoot(contextRoot, Sender.VSERVER, TopicParameter.WSUTEXTSHASH.name());
    }


    /**
     * Methode to get the Topic for the List of WSU Texts for a contextRoot
     */
    public String getWsuDisplayTextTopic( String contextRoot ) {
        return createTopicStringForContextRoot(contextRoot, Sender.VSERVER, TopicParameter.WSUTEXTS.name());
    }


    /**
     * Just index for the different sender, used for Topic string.
     */
    public enum Sender {
        VSERVER, DRIVERS, SERVICE;
    }

}
