package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.vehicle.BookingResponseResult;

/**
 * Represents the response to a cancel booking (reservation) request.
 *
 */
public class S2C_CancelBookingResponseEvent extends ServerBaseEvent {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 101777117388005667L;

    /**
     * The cancel booking result.
     */
    private BookingResponseResult cancelBookingResult;

    /**
     * Instantiates a new s2c cancel booking response event.
     *
     * @param cancelBookingResult booking response result
     */
    public S2C_CancelBookingResponseEvent(final BookingResponseResult cancelBookingResult) {
        // The timestamp is taken at construction time.
        super(null, System.currentTimeMillis());
        this.eventType = EventType.CANCEL_BOOKING_RESPONSE;
        this.cancelBookingResult = cancelBookingResult;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        final S2C_CancelBookingResponseEvent that = (S2C_CancelBookingResponseEvent) o;

        // Reference comparison is enough because BookingResponseResult is compared as an enum
        // constant.
        if (cancelBookingResult != that.cancelBookingResult) return false;

        return true;
    }

    /**
     * Get booking response result
     *
     * @return the cancel booking response result
     */
    public BookingResponseResult getCancelBookingResponseResult() {
        return this.cancelBookingResult;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (cancelBookingResult != null ? cancelBookingResult.hashCode() : 0);
        return result;
    }

    /**
     * Sets cancel booking result.
     *
     * @param bookingResult the new cancel booking result
     */
    public void setBookingResult(final BookingResponseResult bookingResult) {
        this.cancelBookingResult = bookingResult;
    }

    @Override
    public String toString() {
        return "S2C_CancelBookingResponseEvent [result=" + cancelBookingResult + "]";
    }
}
