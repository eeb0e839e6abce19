/*
 * Carries an existing calendar reservation across an Android Parcel: its id, time span, start and
 * end stations and account id. Times are stored as epoch milliseconds and turned back into fresh
 * Date objects on each get. The public constructor fills the fields from Dates, and the
 * package-private one reads them from a parcel for CalendarReservationParcelableCreator.
 * writeToParcel must emit the fields in the same order that constructor reads them.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class CalendarReservationParcelable implements Parcelable {

    private Long calendarReservationId;
    /**
     * Epoch milliseconds from Date.getTime, kept as a primitive so later changes to the caller's
     * Date do not reach this object.
     */
    private long from;
    private long until;
    private StationParcelable fromStation;
    private StationParcelable toStation;
    private Long accountId;

    public static final Creator<CalendarReservationParcelable> CREATOR = new CalendarReservationParcelableCreator();

    /**
     * Reads in exactly the order writeToParcel writes: id, from, until, both stations, account id.
     * Swapping two reads would shift every later field.
     */
    CalendarReservationParcelable(Parcel in) {
        calendarReservationId = in.readLong();
        from = in.readLong();
        until = in.readLong();
        fromStation = in.readParcelable(StationParcelable.class.getClassLoader());
        toStation = in.readParcelable(StationParcelable.class.getClassLoader());
        // readValue pairs with writeValue, which tags the value's type, so a null account id comes
        // back as null.
        accountId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public CalendarReservationParcelable(final Long calendarReservationId,
                                         final Date from,
                                         final Date until,
                                         final StationParcelable fromStation,
                                         final StationParcelable toStation,
                                         final Long accountId) {
        this.calendarReservationId = calendarReservationId;
        // A null from or until throws NullPointerException here.
        this.from = from.getTime();
        this.until = until.getTime();
        this.fromStation = fromStation;
        this.toStation = toStation;
        this.accountId = accountId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getAccountId() {
        return accountId;
    }

    public Long getCalendarReservationId() {
        return calendarReservationId;
    }

    /**
     * Returns a new Date on each call, so callers can modify it without touching this object. A
     * stored 1000 yields a Date 1000 ms after the epoch.
     */
    public Date getFrom() {
        return new Date(from);
    }

    public StationParcelable getFromStation() {
        return fromStation;
    }

    public StationParcelable getToStation() {
        return toStation;
    }

    public Date getUntil() {
        return new Date(until);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeLong takes a primitive, so a null calendarReservationId throws NullPointerException
        // on unboxing.
        dest.writeLong(calendarReservationId);
        dest.writeLong(from);
        dest.writeLong(until);
        // writeParcelable records the station's class name before its contents, and a null station
        // reads back as null.
        dest.writeParcelable(fromStation, flags);
        dest.writeParcelable(toStation, flags);
        dest.writeValue(accountId);
    }

    @Override
    public String toString() {
        return "CalendarReservationParcelable{" +
                "calendarReservationId=" + calendarReservationId +
                ", accountId=" + accountId +
                ", from=" + from +
                ", until=" + until +
                ", fromStation=" + fromStation +
                ", toStation=" + toStation +
                '}';
    }
}
