/*
 * Client-to-server request to create a calendar reservation between two stations over a time
 * window, typed REQUEST_CREATE_CALENDAR_RESERVATION and stamped with the current time. The window
 * ends arrive as Date and are stored as epoch milliseconds, and equals and hashCode compare those
 * primitives with the ids, pin and account. handleBy passes it to
 * DriverMessageHandler.handleRequestCreateCalendarReservation.
 */
package com.prironia.common.client.toServer;

import com.prironia.common.client.EventType;

import java.util.Date;

public class C2S_RequestCreateCalendarReservation extends C2S_BaseEvent {

    private static final long serialVersionUID = 1L;

    protected C2S_RequestCreateCalendarReservation() {
        super(null);
    }

    public C2S_RequestCreateCalendarReservation(final String driverOAuthToken, final Date from, final Date until,
            final long fromStationId, final long toStationId, String driverPin, final Long accountId, final Long locationId) {
        super(driverOAuthToken, locationId, System.currentTimeMillis());

        this.eventType = EventType.REQUEST_CREATE_CALENDAR_RESERVATION;
        // getTime is called on both dates, so a null from or until throws NullPointerException
        // here.
        this.from = from.getTime();
        this.until = until.getTime();
        this.fromStationId = fromStationId;
        this.toStationId = toStationId;
        this.driverPin = driverPin;
        this.accountId = accountId;
    }

    /**
     * Epoch milliseconds copied out of the Dates, so later changes to the caller's Date objects do
     * not reach this event.
     */
    private long from;
    private long until;
    private long fromStationId;
    private long toStationId;
    private String driverPin;
    private Long accountId;

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || (getClass() != obj.getClass())) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        final C2S_RequestCreateCalendarReservation other = (C2S_RequestCreateCalendarReservation)obj;
        // Primitive fields are compared with !=, and the nullable accountId and driverPin with
        // null-safe equals, so two requests that both lack them still match.
        if (from != other.from) {
            return false;
        }
        if (fromStationId != other.fromStationId) {
            return false;
        }
        if (toStationId != other.toStationId) {
            return false;
        }
        if (until != other.until) {
            return false;
        }
        if (accountId == null) {
            if (other.accountId != null) {
                return false;
            }
        } else {
            if (!accountId.equals(other.accountId)) {
                return false;
            }
        }
        if (driverPin == null) {
            if (other.driverPin != null) {
                return false;
            }
        } else {
            if (!driverPin.equals(other.driverPin)) {
                return false;
            }
        }
        return true;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getDriverPin() {
        return driverPin;
    }

    public long getFrom() {
        return from;
    }

    public long getFromStationId() {
        return fromStationId;
    }

    public long getToStationId() {
        return toStationId;
    }

    public long getUntil() {
        return until;
    }

    /**
     * Requires a DriverMessageHandler; any other handler fails the cast.
     */
    @Override
    public void handleBy(final ClientMessageHandler handler) {
        ((DriverMessageHandler)handler).handleRequestCreateCalendarReservation(this);

    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int results = super.hashCode();
        // Each long is folded to an int by XOR of its halves. A from of 1000 has a zero high half
        // and contributes 1000.
        results = (prime * results) + (int)(from ^ (from >>> 32));
        results = (prime * results) + (int)(until ^ (until >>> 32));
        results = (prime * results) + (int)(fromStationId ^ (fromStationId >>> 32));
        results = (prime * results) + (int)(toStationId ^ (toStationId >>> 32));
        // driverPin and accountId enter the hash too, matching the fields equals compares.
        results = (prime * results) + ((driverPin == null) ? 0 : driverPin.hashCode());
        results = (prime * results) + ((accountId == null) ? 0 : accountId.hashCode());
        return results;
    }

    @Override
    public String toString() {
        // driverPin is not printed, though it takes part in equals and hashCode.
        return "C2S_RequestCreateCalendarReservation{" + "from=" + from + ", until=" + until + ", fromStationId="
                + fromStationId + ", toStationId=" + toStationId + ", accountId=" + accountId + '}';
    }
}
