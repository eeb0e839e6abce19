/*
 * Holds one calendar reservation as plain values: the start and end instants as epoch milliseconds
 * taken from Date at construction, the start and end stations, the state, the reservation id and
 * the owning account id. Natural ordering goes through the nested STARTTIME comparator, so sorting
 * orders reservations by start time alone. equals and hashCode compare both timestamps, both
 * stations, the id and the state, and leave accountId out. Because the class is Serializable, the
 * StationDto fields it holds are serialized with it.
 */
package com.prironia.common.acre;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Date;

public class CalendarReservationDto implements Serializable, Comparable<CalendarReservationDto> {

    private static final long serialVersionUID = 1L;
    private long startTimestamp;
    private long endTimestamp;
    private StationDto startStation;
    private StationDto endStation;
    private CalendarReservationState calendarReservationState;
    private Long calendarReservationId;
    private Long accountId;

    /**
     * Only the millisecond values of the Date arguments are kept, so later changes to those Date
     * objects do not reach this DTO. A null startDate or endDate fails here with a
     * NullPointerException.
     */
    public CalendarReservationDto(Long calendarReservationId, Date startDate, Date endDate, StationDto startStation,
            StationDto endStation,
            CalendarReservationState state, Long accountId) {
        this.accountId = accountId;
        this.startTimestamp = startDate.getTime();
        this.endTimestamp = endDate.getTime();
        this.startStation = startStation;
        this.endStation = endStation;
        this.calendarReservationState = state;
        this.calendarReservationId = calendarReservationId;
    }

    @Override
    public int compareTo(CalendarReservationDto o) {
        // Only start time is compared, so two reservations with the same start but different ids
        // compare as 0 while equals returns false. A TreeSet therefore keeps just one of them.
        return Comparators.STARTTIME.compare(this, o);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null || getClass() != obj.getClass())
            return false;

        CalendarReservationDto other = (CalendarReservationDto) obj;
        // For each reference field the ternary is true when the two values differ (exactly one is
        // null, or equals fails), and the leading ! turns that into "same". Two instances that
        // differ only in accountId are equal.
        return endTimestamp == other.endTimestamp
                && startTimestamp == other.startTimestamp
                && !(calendarReservationId != null ? !calendarReservationId.equals(other.calendarReservationId)
                        : other.calendarReservationId != null) && calendarReservationState == other.calendarReservationState
                && !(endStation != null ? !endStation.equals(other.endStation) : other.endStation != null)
                && !(startStation != null ? !startStation.equals(other.startStation) : other.startStation != null);
    }

    /**
     * @return the accountId
     */
    public Long getAccountId() {
        return accountId;
    }

    public Long getCalendarReservationId() {
        return calendarReservationId;
    }

    /**
     * @return the calendarReservationState
     */
    public CalendarReservationState getCalendarReservationState() {
        return calendarReservationState;
    }

    public StationDto getEndStation() {
        return endStation;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public StationDto getStartStation() {
        return startStation;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    @Override
    public int hashCode() {
        // Each long is folded to 32 bits by XOR-ing its high and low halves; e.g. startTimestamp
        // 2^32 + 5 gives 1 ^ 5 = 4. The same fields that equals checks are then mixed in with
        // factor 31 and 0 for null, so equal objects hash alike.
        int hash = (int) (startTimestamp ^ (startTimestamp >>> 32));
        hash = hash * 31 + (int) (endTimestamp ^ (endTimestamp >>> 32));
        hash *= 31;
        hash += startStation != null ? startStation.hashCode() : 0;
        hash *= 31;
        hash += endStation != null ? endStation.hashCode() : 0;
        hash *= 31;
        hash += calendarReservationId != null ? calendarReservationId.hashCode() : 0;
        hash *= 31;
        hash += calendarReservationState != null ? calendarReservationState.hashCode() : 0;
        return hash;
    }

    @Override
    public String toString() {
        // accountId is not included in the text.
        return "CalendarReservationDto{" +
                "start=" + startTimestamp +
                ", end=" + endTimestamp +
                ", startStation=" + startStation +
                ", endStation=" + endStation +
                ", id=" + calendarReservationId +
                ", state=" + calendarReservationState +
                '}';
    }

    public static class Comparators {
        /**
         * orders reservations by their start time
         */
        public static Comparator<CalendarReservationDto> STARTTIME = new Comparator<CalendarReservationDto>() {

            @Override
            public int compare(CalendarReservationDto o1, CalendarReservationDto o2) {
                // Long.compareTo is used rather than subtracting, so a large gap between
                // timestamps cannot overflow the int result; e.g. starts 1000 and 2000 yield a
                // negative value.
                return new Long(o1.getStartTimestamp()).compareTo(Long.valueOf(o2.getStartTimestamp()));
            }
        };
    }
}
