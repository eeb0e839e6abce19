/*
 * Delivers a collection of stations to the client under the STATION_LIST event type. The getter
 * turns an unset collection into an empty one. equals and hashCode use the raw field on top of the
 * superclass state, and toString reports only the station count.
 */
package com.prironia.common.client.fromServer;

import com.prironia.common.acre.StationDto;
import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;

import java.util.Collection;
import java.util.Collections;

public class S2C_StationListEvent extends ServerBaseEvent {

    private static final long serialVersionUID = 1204816319693831057L;

    private Collection<StationDto> stationList;

    public S2C_StationListEvent(Collection<StationDto> stationList) {
        super(null, System.currentTimeMillis());
        this.eventType = EventType.STATION_LIST;
        this.stationList = stationList;
    }

    public boolean equals(Object object) {
        if (this == object)
            return true;
        if (object == null || getClass() != object.getClass())
            return false;
        if (!super.equals(object))
            return false;

        S2C_StationListEvent that = (S2C_StationListEvent) object;

        // Compares the raw field, so null equals only null, even though getStationList reports
        // both null and empty as an empty collection.
        if (stationList != null ? !stationList.equals(that.stationList) : that.stationList != null)
            return false;

        return true;
    }

    public Collection<StationDto> getStationList() {
        // Gives callers an empty collection instead of null, so they can iterate without a null
        // check.
        return stationList != null ? stationList : Collections.<StationDto> emptyList();
    }

    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (stationList != null ? stationList.hashCode() : 0);
        return result;
    }

    public String toString() {
        final StringBuilder sb = new StringBuilder("S2C_StationListEvent{");
        // Prints the count from the null-safe getter, so an unset list shows "0 stations".
        sb.append(getStationList().size()).append(" stations");
        sb.append('}');
        return sb.toString();
    }

}
