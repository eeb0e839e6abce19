package com.prironia.common.client.fromServer;

import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;
import com.prironia.common.driver.BookingDto;
import com.prironia.common.vehicle.BookingResponseResult;

/**
 * Represents the response to a booking (reservation) request.
 *
 */
public class S2C_BookingResponseEvent extends ServerBaseEvent {

    /**
     * Enum encoding result of a bookingRequest try of new customer.
     *
     */
    public enum ReturnCode {

        /**
         * Success
         */
        SUCCESS(0),

        /**
         * Wrong operation state
         */
        WRONG_OPERATION_STATE(1),

        /**
         * Has already active booking.
         */
        CONCURRENT_BOOKINGS(2),

        /**
         * Driver not allowed.
         */
        DRIVER_NOT_ALLOWED(3),

        /**
         * Not allowed to make a consecutive bookingRequest on the same vehicle again.
         */
        CONSECUTIVE_BOOKING_ON_SAME_VEHICLE(4),

        /**
         * Drivers license invalid.
         */
        DRIVERS_LICENSE_INVALID(5),

        /**
         * Has already an active usage, thus cannot book.
         */
        HAS_ACTIVE_USAGE(6),

        /**
         * Applied booking on a vehicle which is registered as not online.
         */
        VEHICLE_NOT_CONNECTED(7),

        /**
         * Customer not found.
         */
        DRIVER_NOT_FOUND(8),

        /**
         * Any further customer business requires a fully valid active account.
         */
        NO_ACTIVE_ACCOUNT(9),

        /**
         * The vehicle is not found.
         */
        VEHICLE_NOT_FOUND(10);

        /**
         * The code.
         */
        private int code;

        /**
         * Instantiates a new result code.
         *
         * @param code CODE
         */
        private ReturnCode(final int code) {
            // The codes run 0 to 10 in declaration order; keep each value fixed, since the numeric
            // code is what clients see.
            this.code = code;
        }

        /**
         * Get code int.
         *
         * @return the int
         */
        public int getCode() {
            return code;
        }
    }

    /**
     * Enum encoding result of a bookingRequest try of old customer.
     *
     * @deprecated use new {@link ReturnCode}
     */
    @Deprecated
    public enum ReturnCodeOld {

        /**
         * Success
         */
        SUCCESS(0),

        /**
         * Wrong operation state
         */
        WRONG_OPERATION_STATE(1),

        /**
         * Too many bookings (applications).
         */
        CONCURRENT_BOOKINGS(2),

        /**
         * Driver not allowed.
         */
        DRIVER_NOT_ALLOWED(3),

        /**
         * Not allowed to make a consecutive bookingRequest on the same vehicle again.
         */
        CONSECUTIVE_BOOKING_ON_SAME_VEHICLE(4);

        /**
         * The code.
         */
        private int code;

        /**
         * Instantiates a new result code.
         *
         * @param code CODE
         */
        private ReturnCodeOld(final int code) {
            // Codes 0 to 4 mean the same as in ReturnCode, so an old client reads the shared range
            // alike.
            this.code = code;
        }

        /**
         * Get code int.
         *
         * @return the int
         */
        public int getCode() {
            return code;
        }
    }

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = -6198512467076353764L;

    /**
     * The booking result.
     */
    private BookingResponseResult bookingResult;

    /**
     * The return code.
     */
    private ReturnCodeOld returnCode;

    /**
     * The return code v2.
     */
    private ReturnCode returnCodeV2;

    /**
     * The response bookingRequest details
     */
    private BookingDto bookingDto;

    /**
     * The vin.
     */
    private final String vin;

    /**
     * Instantiates a new S2C booking response event.
     *
     * @param vin        vehicle identification number
     * @param returnCode result code
     */
    public S2C_BookingResponseEvent(final String vin, final ReturnCode returnCodeV2, final ReturnCodeOld returnCode, final BookingResponseResult bookingResult,
                                    BookingDto bookingDto) {
        // The timestamp is taken at construction time.
        super(null, System.currentTimeMillis());
        this.eventType = EventType.BOOKING_RESPONSE;
        this.vin = vin;
        this.bookingResult = bookingResult;
        this.returnCode = returnCode;
        // Both code generations are carried so old and new clients can each read their own; either
        // may be null.
        this.returnCodeV2 = returnCodeV2;
        this.bookingDto = bookingDto;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Unlike the sibling events this uses instanceof, so a subclass instance can equal a base
        // instance.
        if (!(o instanceof S2C_BookingResponseEvent)) return false;
        if (!super.equals(o)) return false;

        final S2C_BookingResponseEvent that = (S2C_BookingResponseEvent) o;

        if (vin != null ? !vin.equals(that.vin) : that.vin != null) return false;
        if (bookingResult != that.bookingResult) return false;
        if (returnCode != that.returnCode) return false;
        if (returnCodeV2 != that.returnCodeV2) return false;
        return !(bookingDto != null ? !bookingDto.equals(that.bookingDto) : that.bookingDto != null);

    }

    /**
     * Gets booking dto.
     *
     * @return booking dto
     */
    public BookingDto getBookingDto() {
        return bookingDto;
    }

    public BookingResponseResult getBookingResponseResult() {
        return this.bookingResult;
    }

    /**
     * Gets return code (v2 only).
     *
     * @return the result code
     */
    public ReturnCode getReturnCode() {
        // The deprecated old code is stored and compared but has no getter; this returns the new
        // code only.
        return this.returnCodeV2;
    }

    /**
     * Gets vin.
     *
     * @return the vin
     */
    public String getVin() {
        return this.vin;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (vin != null ? vin.hashCode() : 0);
        result = 31 * result + (bookingResult != null ? bookingResult.hashCode() : 0);
        result = 31 * result + (returnCode != null ? returnCode.hashCode() : 0);
        result = 31 * result + (returnCodeV2 != null ? returnCodeV2.hashCode() : 0);
        result = 31 * result + (bookingDto != null ? bookingDto.hashCode() : 0);
        return result;
    }

    /**
     * Sets booking dto.
     *
     * @param bookingDto booking dto
     */
    public void setBookingDto(final BookingDto bookingDto) {
        // Both setters change fields used by equals and hashCode.
        this.bookingDto = bookingDto;
    }

    /**
     * Sets booking bookingRequest result.
     *
     * @param bookingResult the new booking result
     */
    public void setBookingResult(final BookingResponseResult bookingResult) {
        this.bookingResult = bookingResult;
    }

    @Override
    public String toString() {
        return "S2C_BookingResponseEvent{" +
                "vin='" + vin + '\'' +
                ", bookingResult=" + bookingResult +
                ", returnCode =" + returnCode +
                ", returnCodeV2=" + returnCodeV2 +
                ", bookingDto=" + bookingDto +
                '}';
    }
}
