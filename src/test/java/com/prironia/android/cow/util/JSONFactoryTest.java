/*
 * Checks that each JSON message JSONFactory builds for the client deserializes to the expected
 * event type and implementation class. It also checks that the event serializes back to the
 * identical string, and for start rental, end rental and create reservation it checks the field
 * values. The Configuration singleton is set in setUp because the location id 32 asserted below is
 * never passed to the factory and equals the configured environment's 32.
 */
package com.prironia.android.cow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.prironia.android.commoncow.model.Configuration;
import com.prironia.android.commoncow.model.EnvironmentParcelable;
import com.prironia.android.cow.model.CalendarReservationData;
import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.client.serialization.ServerBaseEventDeserializer;
import com.prironia.common.client.serialization.ServerBaseEventSerializer;
import com.prironia.common.client.toServer.C2S_RequestCreateCalendarReservation;
import com.prironia.common.client.toServer.C2S_RequestEndRental;
import com.prironia.common.client.toServer.C2S_RequestStartRental;
import com.prironia.common.flavor.Flavor;
import com.prironia.common.geo.CustomerGeoCoordinateDto;
import com.prironia.common.geo.GeoCoordinateDto;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class JSONFactoryTest {

    /**
     * A single deserializer over the EventType enum is reused for every round trip.
     */
    private final ServerBaseEventDeserializer deserializer = ServerBaseEventDeserializer.create(EventType.class);

    @Before
    public void setUp() {
        Configuration.getInstance().init(new EnvironmentParcelable("test", Flavor.BLACK, "dev", "LOCAL", "32",
                "ssl://localhost", "8883", "token", "secret"));
    }

    /** Deserializes json, checks its type and that nothing was lost on the way back. */
    private ServerBaseEvent roundTrip(String json, EventType type) throws Exception {
        ServerBaseEvent event = deserializer.deserialize(json);
        // assertSame works because enum constants and Class objects are unique; the serialized
        // string must match exactly, so any field the deserializer dropped or altered fails the
        // test.
        assertSame(type, event.getEventType());
        assertSame(type.getImpl(), event.getClass());
        assertEquals(json, ServerBaseEventSerializer.create().serialize(event));
        return event;
    }

    @Test
    public void everyClientMessageDeserializesToItsTypeAndValues() throws Exception {
        roundTrip(JSONFactory.createDriverConnectJson("client", "token", "Android (1.6.1)"), EventType.CUSTOMER_CONNECT);
        // The disconnect JSON is also expected to carry the CUSTOMER_CONNECT type.
        roundTrip(JSONFactory.createDriverDisconnectJson("client", "token", true, "Android (1.6.1)", 32L),
                EventType.CUSTOMER_CONNECT);
        roundTrip(JSONFactory.createDriverMessage("token", "seat broken"), EventType.DRIVER_MESSAGE);
        roundTrip(JSONFactory.createRequestBookingJSon("token", "VIN1"), EventType.REQUEST_BOOKING);
        roundTrip(JSONFactory.createRequestCancelBookingJSon("token", "VIN1"), EventType.REQUEST_CANCEL_BOOKING);
        roundTrip(JSONFactory.createRequestCancelCalendarReservationJson("token", 77L),
                EventType.REQUEST_CANCEL_CALENDAR_RESERVATION);
        roundTrip(JSONFactory.createRequestDamagesJson("token", "VIN1"), EventType.REQUEST_DAMAGES);
        roundTrip(JSONFactory.createShowLvcCommandJSon("token", "VIN1"), EventType.SHOW_LVC);
        roundTrip(JSONFactory.createTripPreparationFinishedJSon("token"), EventType.TRIP_PREPARATION_FINISHED);

        // Arguments: token, vehicle VIN1, PIN 1234, LVC 987, account 5, event version 2.
        C2S_RequestStartRental start = (C2S_RequestStartRental) roundTrip(
                JSONFactory.createStartVehicleRentJson("token", "VIN1", "1234", "987", 5L, 2), EventType.START_RENT);
        assertEquals("VIN1", start.getTargetVehicle());
        assertEquals("1234", start.getPin());
        assertEquals("987", start.getLvc());
        assertEquals(Long.valueOf(5L), start.getAccountId());
        assertEquals(2, start.getEventVersion());
        assertEquals(Long.valueOf(32L), start.getLocationId());
        assertEquals("token", start.getDriverOAuthToken());

        CustomerGeoCoordinateDto position = new CustomerGeoCoordinateDto(new GeoCoordinateDto(48.4, 9.99), 5f, 1000L);
        C2S_RequestEndRental end = (C2S_RequestEndRental) roundTrip(
                JSONFactory.createEndVehicleRentJson("token", position), EventType.END_RENT);
        // Only the coordinate pair is compared; the other position values are checked only through
        // the string round trip.
        assertEquals(new GeoCoordinateDto(48.4, 9.99), end.getCustomerGeoCoordinateDto().getGeoCoordinate());

        // From 1000 ms to 5000 ms, stations 1 and 2, PIN 1234, account 9; the Dates come back as
        // the epoch-millisecond longs 1000 and 5000.
        CalendarReservationData data = new CalendarReservationData(new Date(1000L), new Date(5000L), 1L, 2L, "1234", 9L);
        C2S_RequestCreateCalendarReservation create = (C2S_RequestCreateCalendarReservation) roundTrip(
                JSONFactory.createRequestCalendarReservationJSon("token", data),
                EventType.REQUEST_CREATE_CALENDAR_RESERVATION);
        assertEquals(1000L, create.getFrom());
        assertEquals(5000L, create.getUntil());
        assertEquals(Long.valueOf(32L), create.getLocationId());
    }
}
