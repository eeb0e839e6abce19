package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.driver.BookingDto;

/**
 * Sent by the server to inform the user about his booking.
 */
public class S2C_BookingEvent extends ServerBaseEvent {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 5832742273246926432L;

    /**
     * The booking.
     */
    private BookingDto booking;

    /**
     * Instantiates a new s2c booking event.
     *
     * @param booking the booking
     */
    public S2C_BookingEvent(final BookingDto booking) {
        // The timestamp is taken at construction time.
        super(null, System.currentTimeMillis());
        this.eventType = EventType.BOOKING;
        this.booking = booking;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Runs before the class check, so the base equals must reject null or this line throws.
        if (!super.equals(o)) return false;
        if (getClass() != o.getClass()) return false;

        final S2C_BookingEvent that = (S2C_BookingEvent) o;

        if (booking == null) {
            return that.booking == null;
        } else return booking.equals(that.booking);
    }

    /**
     * Get booking booking dto.
     *
     * @return the booking dto
     */
    public BookingDto getBooking() {
        return this.booking;
    }

    /**
     * Hashes the booking, so calling setBooking while the event sits in a hash set makes it
     * unreachable there.
     */
    @Override
    public int hashCode() {
        return 31 * super.hashCode() + (booking == null ? 0 : booking.hashCode());
    }

    /**
     * Sets booking.
     *
     * @param booking the new booking
     */
    public void setBooking(final BookingDto booking) {
        this.booking = booking;
    }

    @Override
    public String toString() {
        return "S2C_BookingEvent [" +
                "booking=" + this.booking +
                "]";
    }
}
