/*
 * Maps each event sent through the event dispatcher to a fixed integer code and to the
 * ServerBaseEvent subclass that carries it. It covers both client-to-server (C2S) and
 * server-to-client (S2C) messages. fromValue looks a constant up from its code by scanning all
 * constants, and getName reuses that lookup. All constants share the one namespace "driver". The
 * codes have gaps, and two constants share one implementation class, so neither the ordinal nor
 * the class can stand in for the code.
 */
package com.prironia.common.client;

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
import com.prironia.common.client.toServer.C2S_CleanessReportEvent;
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

/**
 * events with implementations which are send via the event dispatcher
 */
public enum EventType implements IEventType {
    /**
     * Each numeric code identifies one event. Codes must stay unique because fromValue returns the
     * first match. Codes 6, 10, 11, 12, 14 and 15 are not assigned to any constant, so fromValue
     * throws for them.
     */
    START_RENT(0, C2S_RequestStartRental.class),
    END_RENT(1, C2S_RequestEndRental.class),
    SHOW_LVC(2, C2S_RequestLvcEvent.class),
    CONNECTED_VEHICLES(3, S2C_ConnectedVehiclesEvent.class),
    CUSTOMER_CONNECT(4, C2S_ConnectedEvent.class),
    RENT_START_FAILED(5, S2C_StartRentalFailedEvent.class),

    RENT_ENDED(7, S2C_EndRentalSuccessEvent.class),

    RENT_STARTED(8, S2C_StartRentalSuccessEvent.class),
    VEHICLE_STATUS(9, S2C_VehicleStatusEvent.class),

    RENT_END_FAILED(13, S2C_EndRentalFailedEvent.class),

    CUSTOMER_STATE_SYNC(16, S2C_DriverStateSyncEvent.class),
    REQUEST_BOOKING(17, C2S_RequestBooking.class),
    BOOKING_RESPONSE(18, S2C_BookingResponseEvent.class),
    REQUEST_CANCEL_BOOKING(19, C2S_RequestCancelBooking.class),
    CANCEL_BOOKING_RESPONSE(20, S2C_CancelBookingResponseEvent.class),
    CLEANNESS_REPORT(21, C2S_CleanessReportEvent.class),
    BOOKING(22, S2C_BookingEvent.class),
    DRIVER_MESSAGE(23, C2S_DriverMessageEvent.class),
    TRIP_PREPARATION_FINISHED(24, C2S_TripPreparationFinishedEvent.class),
    STATION_LIST(25, S2C_StationListEvent.class),

    REQUEST_CREATE_CALENDAR_RESERVATION(26, C2S_RequestCreateCalendarReservation.class),
    RESPONSE_CREATE_CALENDAR_RESERVATION(27, S2C_CreateCalendarReservationResponse.class),
    CALENDAR_RESERVATION_LIST(28, S2C_CalendarReservationListEvent.class),

    REQUEST_CANCEL_CALENDAR_RESERVATION(29, C2S_RequestCancelCalendarReservation.class),
    RESPONSE_CANCEL_CALENDAR_RESERVATION(30, S2C_CancelCalendarReservationResponseEvent.class),

    STATION_TIMETABLE_LIST(31, S2C_StationTimetableListEvent.class),
    CONNECTED_VEHICLES_AT_STATION(32, S2C_ConnectedVehiclesAtStationEvent.class),
    REQUEST_DAMAGES(33, C2S_RequestDamagesEvent.class),
    RESPONSE_DAMAGES(34, S2C_DamagesEvent.class),
    /**
     * Shares S2C_ConnectedVehiclesEvent with CONNECTED_VEHICLES under a different code, so the
     * implementation class alone does not tell which of the two constants applies.
     */
    CONNECTED_VEHICLES_GZ(35, S2C_ConnectedVehiclesEvent.class),

    AUTHENTICATION_FAILED(36, S2C_AuthenticationFailedEvent.class),

    REQUEST_LVC_FAILED(37, S2C_RequestLvcFailedEvent.class);

    public static final String EVENT_NAMESPACE = "driver";
    /**
     * The bound is enforced by the constructor signature, so every listed C2S and S2C class must
     * extend ServerBaseEvent.
     */
    private final Class<? extends ServerBaseEvent> impl;
    private final int type;

    private EventType(int type, Class<? extends ServerBaseEvent> impl) {
        this.type = type;
        this.impl = impl;
    }

    /**
     * An instance method required by IEventType, so it can be called on any constant; e.g.
     * START_RENT.fromValue(25) returns STATION_LIST. It scans values() in declaration order, and
     * an unassigned code such as 6 raises IllegalArgumentException.
     */
    @Override
    public Enum fromValue(int type) {
        for (EventType eventType : EventType.values()) {
            if (eventType.getType() == type) {
                return eventType;
            }
        }
        throw new IllegalArgumentException("Unknown enum value :" + type);
    }

    /**
     * Returns the same value for every constant.
     */
    public String getEventNamespace() {
        return EVENT_NAMESPACE;
    }

    @Override
    public Class<? extends ServerBaseEvent> getImpl() {
        return this.impl;
    }

    /**
     * @return the name of the type
     */
    public String getName() {
        // Looks the constant up again by its own code. Because the codes are unique, this yields
        // this constant's own name(); e.g. code 17 gives REQUEST_BOOKING.
        return fromValue(type).name();
    }

    /**
     * @return the internalType
     */
    @Override
    public int getType() {
        return type;
    }
}
