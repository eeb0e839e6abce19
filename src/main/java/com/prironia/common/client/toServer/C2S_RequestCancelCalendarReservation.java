/*
 * Client-to-server request to cancel one calendar reservation by its id, typed
 * REQUEST_CANCEL_CALENDAR_RESERVATION and stamped with the current time. Equality and hashing
 * extend the base class with that id.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.EventType;

public class C2S_RequestCancelCalendarReservation extends C2S_BaseEvent {

    private static final long serialVersionUID = 8226616233869582394L;

    /**
     * A primitive long, so a value missing from incoming JSON reads as 0 rather than null.
     */
    private long calendarReservationId;

    public C2S_RequestCancelCalendarReservation(final String driverOAuthToken, final long calendarReservationId,
            final Long locationId) {
        super(driverOAuthToken, locationId, System.currentTimeMillis());

        this.calendarReservationId = calendarReservationId;
        this.eventType = EventType.REQUEST_CANCEL_CALENDAR_RESERVATION;
    }

    protected C2S_RequestCancelCalendarReservation() {
        super(null);
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final C2S_RequestCancelCalendarReservation other = (C2S_RequestCancelCalendarReservation)obj;
        if (calendarReservationId != other.calendarReservationId) {
            return false;
        }
        return true;
    }

    public long getCalendarReservationId() {
        return calendarReservationId;
    }

    /**
     * Dispatches to DriverMessageHandler.handleRequestCancelCalendarReservation; the cast requires
     * that handler type.
     */
    @Override
    public void handleBy(final ClientMessageHandler handler) {
        ((DriverMessageHandler)handler).handleRequestCancelCalendarReservation(this);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int results = super.hashCode();
        // Folds the 64-bit id into 32 bits by XOR of its high and low halves. For id 4294967298
        // the halves are 1 and 2, giving 4294967299 before the cast and 3 after it.
        results = (prime * results) + (int)(calendarReservationId ^ (calendarReservationId >>> 32));
        return results;
    }

    @Override
    public String toString() {
        // Shows only the reservation id, not the base fields.
        return "C2S_RequestCancelCalendarReservation [calendarReservationId=" + calendarReservationId + "]";
    }

}
