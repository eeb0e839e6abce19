/*
 * Immutable reservation value, built from a CalendarReservationParcelable and passed between
 * screens as a Parcelable. valueOf converts the stations with Station.valueOf and turns the start
 * and end into android Time from their millisecond values. writeToParcel and CREATOR must write
 * and read the fields in the same order.
 */
package com.ixtatia.car2goblack.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.format.Time;

import com.prironia.android.cow.model.CalendarReservationParcelable;

/**
 * A calendar reservation of the driver: from where and when, to where and until when.
 */
public class Reservation implements Parcelable {

    public final long reservationId;
    public final Station fromStation;
    public final Station toStation;
    public final Time dateFrom;
    public final Time dateUntil;
    /**
     * A boxed Long, so it may be null; writeValue records a type tag, which lets a null survive
     * the parcel round trip.
     */
    public final Long accountId;

    public Reservation(long reservationId, Station fromStation, Station toStation, Time dateFrom, Time dateUntil,
            Long accountId) {
        this.reservationId = reservationId;
        this.fromStation = fromStation;
        this.toStation = toStation;
        this.dateFrom = dateFrom;
        this.dateUntil = dateUntil;
        this.accountId = accountId;
    }

    /**
     * The Time is built in the default time zone, so a reservation rebuilt from a parcel shows the
     * same instant in the receiving side's zone.
     */
    private static Time time(long millis) {
        Time time = new Time();
        time.set(millis);
        return time;
    }

    public static Reservation valueOf(CalendarReservationParcelable parcelable) {
        return new Reservation(parcelable.getCalendarReservationId(), Station.valueOf(parcelable.getFromStation()),
                Station.valueOf(parcelable.getToStation()), time(parcelable.getFrom().getTime()),
                time(parcelable.getUntil().getTime()), parcelable.getAccountId());
    }

    /**
     * One entry per input, in the same order; an empty array yields an empty array.
     */
    public static Reservation[] valueOf(CalendarReservationParcelable[] parcelables) {
        Reservation[] result = new Reservation[parcelables.length];
        for (int i = 0; i < parcelables.length; i++) {
            result[i] = valueOf(parcelables[i]);
        }
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order here is the contract with createFromParcel: id, from station, to
        // station, start millis, end millis, account id.
        out.writeLong(reservationId);
        out.writeParcelable(fromStation, flags);
        out.writeParcelable(toStation, flags);
        // toMillis(false) uses the Time's own daylight-saving flag instead of recomputing it.
        out.writeLong(dateFrom.toMillis(false));
        out.writeLong(dateUntil.toMillis(false));
        out.writeValue(accountId);
    }

    public static final Creator<Reservation> CREATOR = new Creator<Reservation>() {
        @Override
        public Reservation createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the order of
            // writeToParcel.
            return new Reservation(in.readLong(), in.<Station>readParcelable(Station.class.getClassLoader()),
                    in.<Station>readParcelable(Station.class.getClassLoader()), time(in.readLong()), time(in.readLong()),
                    (Long) in.readValue(Long.class.getClassLoader()));
        }

        @Override
        public Reservation[] newArray(int size) {
            return new Reservation[size];
        }
    };
}
