/*
 * Answers a request to create a calendar reservation by pairing a result code with the
 * reservation, under the RESPONSE_CREATE_CALENDAR_RESERVATION event type. Unlike the events that
 * stamp themselves, it takes its timestamp from the caller. Both fields stay mutable through
 * setters after construction.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.acre.CalendarReservationDto;
import com.prironia.common.client.ACRECreateCalendarReservationResponseCode;
import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;

public class S2C_CreateCalendarReservationResponse extends ServerBaseEvent {
    private static final long serialVersionUID = 6463756616968341037L;

    private ACRECreateCalendarReservationResponseCode returnCode;
    private CalendarReservationDto reservation;

    public S2C_CreateCalendarReservationResponse(ACRECreateCalendarReservationResponseCode returnCode,
            CalendarReservationDto reservation, long timestamp) {
        // The caller's timestamp goes to the superclass unchanged, so the event can carry the time
        // of the original request instead of the moment it was built.
        super(null, timestamp);
        this.returnCode = returnCode;
        this.reservation = reservation;
        this.eventType = EventType.RESPONSE_CREATE_CALENDAR_RESERVATION;
    }

    public CalendarReservationDto getReservation() {
        return reservation;
    }

    public ACRECreateCalendarReservationResponseCode getReturnCode() {
        return returnCode;
    }

    public void setReservation(CalendarReservationDto reservation) {
        this.reservation = reservation;
    }

    /**
     * Replaces the result code after construction. Any holder of this event sees the new value.
     */
    public void setReturnCode(ACRECreateCalendarReservationResponseCode responseCode) {
        this.returnCode = responseCode;
    }

    @Override
    public String toString() {
        return "S2C_CreateCalendarReservationResponse [code=" + returnCode + ", reservation=" + reservation + "]";
    }

}
