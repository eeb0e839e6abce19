/*
 * Packs a new calendar reservation request into an Android Parcel: time span, start and end
 * station ids, driver PIN and optional account id. It holds the same fields as
 * CalendarReservationData but stores the times as epoch milliseconds and hands out fresh Dates.
 * The parcel constructor, called by CalendarReservationRequestParcelableCreator, reads the fields
 * in the order writeToParcel writes them.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class CalendarReservationRequestParcelable implements Parcelable {

    private long from;
    private long until;
    private long fromStationId;
    private long toStationId;
    private String driverPin;
    private Long accountId;

    public static final Creator<CalendarReservationRequestParcelable> CREATOR =
            new CalendarReservationRequestParcelableCreator();

    /**
     * This order must match writeToParcel field for field, because a parcel carries no field
     * names.
     */
    CalendarReservationRequestParcelable(Parcel in) {
        from = in.readLong();
        until = in.readLong();
        fromStationId = in.readLong();
        toStationId = in.readLong();
        // readString returns null where writeString was given null, so a missing PIN survives the
        // round trip.
        driverPin = in.readString();
        accountId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public CalendarReservationRequestParcelable(final Date from,
                                                final Date until,
                                                final long fromStationId,
                                                final long toStationId,
                                                final String driverPin,
                                                final Long accountId) {
        // A null from or until throws NullPointerException. Times are kept as millisecond values,
        // not as shared Date references.
        this.from = from.getTime();
        this.until = until.getTime();
        this.fromStationId = fromStationId;
        this.toStationId = toStationId;
        this.driverPin = driverPin;
        this.accountId = accountId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getAccountId() {
        return accountId;
    }

    public String getDriverPin() {
        return driverPin;
    }

    /**
     * Each call builds a new Date from the stored milliseconds.
     */
    public Date getFrom() {
        return new Date(from);
    }

    public long getFromStationId() {
        return fromStationId;
    }

    public long getToStationId() {
        return toStationId;
    }

    public Date getUntil() {
        return new Date(until);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(from);
        dest.writeLong(until);
        dest.writeLong(fromStationId);
        dest.writeLong(toStationId);
        dest.writeString(driverPin);
        // writeValue, unlike writeLong, accepts null and pairs with readValue in the parcel
        // constructor.
        dest.writeValue(accountId);
    }

    @Override
    public String toString() {
        return "CalendarReservationRequestParcelable{" +
                "from=" + from +
                ", until=" + until +
                ", fromStationId=" + fromStationId +
                ", toStationId=" + toStationId +
                ", driverPin='" + driverPin + '\'' +
                ", accountId=" + accountId +
                '}';
    }
}
