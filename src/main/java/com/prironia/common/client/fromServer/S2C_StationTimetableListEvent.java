/*
 * Sends station timetables to the client under the STATION_TIMETABLE_LIST event type. The
 * collection is final and read through a getter that turns null into an empty collection. equals
 * and hashCode add that collection to the superclass state, and toString prints only its size.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.acre.StationTimetableDto;
import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;

import java.util.Collection;
import java.util.Collections;

public class S2C_StationTimetableListEvent extends ServerBaseEvent {

    private static final long serialVersionUID = -3435189992121979790L;

    private final Collection<StationTimetableDto> stationTimetables;

    public S2C_StationTimetableListEvent(Collection<StationTimetableDto> stationTimetables) {
        super(null, System.currentTimeMillis());
        this.eventType = EventType.STATION_TIMETABLE_LIST;
        this.stationTimetables = stationTimetables;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Defers to the superclass first, so the exact-class check below runs only once the shared
        // base state already matches.
        if (!super.equals(obj))
            return false;
        // Requires the exact same runtime class, so a subclass instance never equals a plain
        // instance of this class.
        if (getClass() != obj.getClass())
            return false;
        S2C_StationTimetableListEvent other = (S2C_StationTimetableListEvent) obj;
        // Two null collections are equal. A null and an empty collection are not, even though the
        // getter reports both as empty.
        if (stationTimetables == null) {
            if (other.stationTimetables != null)
                return false;
        } else if (!stationTimetables.equals(other.stationTimetables))
            return false;
        return true;
    }

    public Collection<StationTimetableDto> getStationTimetables() {
        return stationTimetables != null ? stationTimetables : Collections.<StationTimetableDto> emptyList();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Adds 0 for a null collection. Otherwise it mixes in the collection's own hash with the
        // usual 31 multiplier.
        result = prime * result + ((stationTimetables == null) ? 0 : stationTimetables.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Uses the null-safe getter, so an unset collection prints as "0 stationTimetables".
        return "S2C_StationTimetableListEvent [" + getStationTimetables().size() + " stationTimetables]";
    }

}
