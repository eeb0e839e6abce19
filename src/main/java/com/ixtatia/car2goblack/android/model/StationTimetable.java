/*
 * Holds a station id, a list of closed time ranges, and two instants after which a vehicle and a
 * park spot are always available, all as the long values from getTime(). from converts a cow-model
 * StationTimetableParcelable into this form, and the class also round-trips through a Parcel.
 * equals and hashCode use only the station id and the spans, so the two always-available instants
 * never affect equality.
 */
package com.ixtatia.car2goblack.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.prironia.android.cow.model.StationTimetableParcelable;
import com.prironia.android.cow.model.TimespanParcelable;
import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;
import com.google.common.collect.Range;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class StationTimetable implements Parcelable{

    public final long stationId;
    public final List<Range<Long>> spans;
    public final long vehicleAlwaysAvailableAfter;
    public final long parkspotAlwaysAvailableAfter;

    public StationTimetable(long stationId, Collection<Range<Long>> spans, long vehicleAlwaysAvailableAfter, long parkspotAlwaysAvailableAfter) {
        this.stationId = stationId;
        // Copies the given collection and wraps it read-only, so later changes to the caller's
        // collection do not reach this object and callers cannot modify spans.
        this.spans = Collections.unmodifiableList(new ArrayList<>(spans));
        this.vehicleAlwaysAvailableAfter = vehicleAlwaysAvailableAfter;
        this.parkspotAlwaysAvailableAfter = parkspotAlwaysAvailableAfter;
    }

    public static StationTimetable from(StationTimetableParcelable parcelable) {
        TimespanParcelable[] timespans = parcelable.getTimespanParcelables();

        // Normalize null parcelable array to empty array
        if (timespans == null) {
            timespans = new TimespanParcelable[0];
        }

        List<Range<Long>> ourSpans = new ArrayList<>();

        for (TimespanParcelable timespan : timespans) {
            // Each timespan becomes a range that includes both ends, for example 1000 to 2000
            // gives [1000..2000]; Range.closed throws if from is later than until.
            ourSpans.add(Range.closed(timespan.getFrom().getTime(), timespan.getUntil().getTime()));
        }

        // A missing instant becomes Long.MAX_VALUE, which places the always-available point after
        // every other long time value.
        long vehicleAvailableAfter = parcelable.getVehicleAlwaysAvailableAfter() != null ? parcelable.getVehicleAlwaysAvailableAfter().getTime() : Long.MAX_VALUE;
        long parkspotAvailableAfter = parcelable.getParkspaceAlwaysAvailableAfter() != null ? parcelable.getParkspaceAlwaysAvailableAfter().getTime() : Long.MAX_VALUE;

        return new StationTimetable(parcelable.getStationId(), ourSpans, vehicleAvailableAfter, parkspotAvailableAfter);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(stationId);
        // Written as stationId, spans, vehicle instant, then park spot instant, the order the
        // Parcel constructor reads them back; spans go through writeList as generic values.
        out.writeList(spans);
        out.writeLong(vehicleAlwaysAvailableAfter);
        out.writeLong(parkspotAlwaysAvailableAfter);
    }

    StationTimetable(Parcel in) {
        stationId = in.readLong();
        ArrayList<Range<Long>> temp = new ArrayList<>();
        in.readList(temp, Range.class.getClassLoader());
        spans = Collections.unmodifiableList(temp);
        vehicleAlwaysAvailableAfter = in.readLong();
        parkspotAlwaysAvailableAfter = in.readLong();
    }


    public static final Parcelable.Creator<StationTimetable> CREATOR
            = new Parcelable.Creator<StationTimetable>() {
        public StationTimetable createFromParcel(Parcel in) {
            return new StationTimetable(in);
        }

        public StationTimetable[] newArray(int size) {
            return new StationTimetable[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares classes rather than using instanceof, so an instance of a subclass never equals
        // a StationTimetable.
        if (o == null || getClass() != o.getClass()) return false;

        StationTimetable that = (StationTimetable) o;

        return Objects.equal(this.stationId, that.stationId)
            && Objects.equal(this.spans, that.spans);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(stationId, spans);
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
            .add("stationId", stationId)
            .add("spans", spans)
            .toString();
    }
}
