/*
 * Carries a station's timetable across a Parcel: an id, two optional always-available-after
 * moments and an array of timespans. The two moments are kept as nullable epoch-millisecond Longs
 * and converted to and from Date in the constructor and getters. As a result, the stored state
 * never shares a mutable Date with callers. writeToParcel and the Parcel constructor must handle
 * the four fields in the same order.
 */
package com.prironia.android.cow.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class StationTimetableParcelable implements Parcelable {
    public static final Creator<StationTimetableParcelable> CREATOR = new Creator<StationTimetableParcelable>() {
        @Override
        public StationTimetableParcelable createFromParcel(Parcel source) {
            return new StationTimetableParcelable(source);
        }

        @Override
        public StationTimetableParcelable[] newArray(int size) {
            return new StationTimetableParcelable[size];
        }
    };
    private Long stationId;
    /**
     * Null when no moment was given; otherwise milliseconds since the epoch, as returned by
     * Date.getTime.
     */
    private Long vehicleAlwaysAvailableAfter;
    private Long parkspaceAlwaysAvailableAfter;
    private TimespanParcelable[] timespanParcelables;

    StationTimetableParcelable(Parcel in) {
        this.stationId = Long.valueOf(in.readLong());
        // readSerializable pairs with writeSerializable, which can encode null, unlike readLong.
        Serializable vAlwaysAvailableAfterSerializable = in.readSerializable();
        this.vehicleAlwaysAvailableAfter = vAlwaysAvailableAfterSerializable == null ? null : (Long) vAlwaysAvailableAfterSerializable;
        Serializable pAlwaysAvailableAfterSerializable = in.readSerializable();
        this.parkspaceAlwaysAvailableAfter = pAlwaysAvailableAfterSerializable != null ? (Long) pAlwaysAvailableAfterSerializable : null;
        // readParcelableArray returns a plain Parcelable[], so copy it into a typed array
        Parcelable[] timespans = in.readParcelableArray(TimespanParcelable.class.getClassLoader());
        this.timespanParcelables = timespans == null ? null
                : Arrays.copyOf(timespans, timespans.length, TimespanParcelable[].class);
    }

    public StationTimetableParcelable(Long stationId, Date vehicleAlwaysAvailableAfter,
            Date parkspaceAlwaysAvailableAfter, TimespanParcelable[] timespanParcelables) {
        this.stationId = stationId;
        // Only the millisecond value is kept, so later changes to the caller's Date do not affect
        // this object.
        this.vehicleAlwaysAvailableAfter = vehicleAlwaysAvailableAfter == null ? null : Long.valueOf(vehicleAlwaysAvailableAfter.getTime());
        this.parkspaceAlwaysAvailableAfter = parkspaceAlwaysAvailableAfter != null
                ? Long.valueOf(parkspaceAlwaysAvailableAfter.getTime()) : null;
        this.timespanParcelables = timespanParcelables;
    }

    public int describeContents() {
        return 0;
    }

    public Date getParkspaceAlwaysAvailableAfter() {
        // Each call returns a new Date, so callers may change it without altering the stored
        // value; null stays null.
        return this.parkspaceAlwaysAvailableAfter == null ? null : new Date(this.parkspaceAlwaysAvailableAfter.longValue());
    }

    public Long getStationId() {
        return this.stationId;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public TimespanParcelable[] getTimespanParcelables() {
        return this.timespanParcelables;
    }

    public Date getVehicleAlwaysAvailableAfter() {
        return this.vehicleAlwaysAvailableAfter == null ? null : new Date(this.vehicleAlwaysAvailableAfter.longValue());
    }

    /**
     * The two moments print as raw millisecond Longs, not as formatted dates.
     */
    public String toString() {
        return "StationTimetableParcelable{stationId=" + this.stationId + ", vehicleAlwaysAvailableAfter="
                + this.vehicleAlwaysAvailableAfter + ", parkspaceAlwaysAvailableAfter="
                + this.parkspaceAlwaysAvailableAfter + ", timespanParcelables="
                + Arrays.toString(this.timespanParcelables) + '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        // stationId is unboxed, so a timetable built with a null id throws NullPointerException
        // here.
        dest.writeLong(this.stationId.longValue());
        dest.writeSerializable(this.vehicleAlwaysAvailableAfter);
        dest.writeSerializable(this.parkspaceAlwaysAvailableAfter);
        dest.writeParcelableArray(this.timespanParcelables, flags);
    }
}
