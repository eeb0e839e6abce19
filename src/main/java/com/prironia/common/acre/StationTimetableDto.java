/*
 * Carries one station's timetable as a serializable value: two boxed timestamps and a collection
 * of nested Timespan values, all set in the constructor and read through getters. Both the outer
 * class and Timespan implement Serializable, so the whole object graph can be written with Java
 * serialization as long as the collection passed in is serializable too. toString includes the
 * nested spans through their own toString.
 */
package com.prironia.common.acre;

import java.io.Serializable;
import java.util.Collection;

/**
 * When a station's vehicles and parking spaces can be had: always after the given timestamps, and
 * for round trips within the listed timespans.
 */
public class StationTimetableDto implements Serializable {

    /**
     * Java serialization compares this value on read, so changing it makes data written with the
     * old value fail to deserialize.
     */
    private static final long serialVersionUID = 3307645126508217190L;
    private long stationId;
    /**
     * Boxed, so null is a possible value here, unlike the primitive stationId.
     */
    private Long vehicleAlwaysAvailableAfterTimestamp;
    private Long parkspaceAlwaysAvailableAfterTimestamp;
    /**
     * Stored as passed; Java serialization writes this field, so a collection class that is not
     * Serializable makes writing fail with NotSerializableException.
     */
    private Collection<Timespan> availableRoundtripTimespans;

    public StationTimetableDto(long stationId, Long vehicleAlwaysAvailableAfterTimestamp,
            Long parkspaceAlwaysAvailableAfterTimestamp, Collection<Timespan> availableRoundtripTimespans) {
        this.stationId = stationId;
        this.vehicleAlwaysAvailableAfterTimestamp = vehicleAlwaysAvailableAfterTimestamp;
        this.parkspaceAlwaysAvailableAfterTimestamp = parkspaceAlwaysAvailableAfterTimestamp;
        this.availableRoundtripTimespans = availableRoundtripTimespans;
    }

    public long getStationId() {
        return stationId;
    }

    public Long getVehicleAlwaysAvailableAfterTimestamp() {
        return vehicleAlwaysAvailableAfterTimestamp;
    }

    public Long getParkspaceAlwaysAvailableAfterTimestamp() {
        return parkspaceAlwaysAvailableAfterTimestamp;
    }

    public Collection<Timespan> getAvailableRoundtripTimespans() {
        return availableRoundtripTimespans;
    }

    @Override
    public String toString() {
        return "StationTimetableDto{stationId=" + stationId + ", vehicleAlwaysAvailableAfterTimestamp="
                + vehicleAlwaysAvailableAfterTimestamp + ", parkspaceAlwaysAvailableAfterTimestamp="
                + parkspaceAlwaysAvailableAfterTimestamp + ", availableRoundtripTimespans="
                + availableRoundtripTimespans + '}';
    }

    /**
     * A span of time, in milliseconds since the epoch.
     */
    public static class Timespan implements Serializable {

        /**
         * Kept separately from the outer class's value, because each serializable class carries
         * its own.
         */
        private static final long serialVersionUID = -830318812377694217L;
        private long from;
        private long until;

        /**
         * The constructor does not compare from and until; callers supply them in order.
         */
        public Timespan(long from, long until) {
            this.from = from;
            this.until = until;
        }

        public long getFrom() {
            return from;
        }

        public long getUntil() {
            return until;
        }

        @Override
        public String toString() {
            return "Timespan{from=" + from + ", until=" + until + '}';
        }
    }
}
