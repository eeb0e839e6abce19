package com.prironia.common.client.fromServer;

import com.prironia.common.acre.CalendarReservationDto;
import com.prironia.common.client.EventType;
import com.prironia.common.client.ServerBaseEvent;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

/**
 * Sent by the server, containing a list of calendar reservations.
 *
 * @see com.prironia.common.acre.CalendarReservationDto
 */
public class S2C_CalendarReservationListEvent extends ServerBaseEvent {

    /**
     * The Constant serialVersionUID.
     */
    private static final long serialVersionUID = 139778117347805617L;

    /**
     * The calendar reservation list.
     */
    private Collection<CalendarReservationDto> calendarReservationList;

    /**
     * Instantiates a new s2c calendar reservation list event.
     *
     * @param calendarReservationList the calendar reservation list
     */
    public S2C_CalendarReservationListEvent(final Collection<CalendarReservationDto> calendarReservationList) {
        // The collection is stored as given; the caller's later changes show in this event.
        super(null, System.currentTimeMillis());
        this.eventType = EventType.CALENDAR_RESERVATION_LIST;
        this.calendarReservationList = calendarReservationList;
    }

    /**
     * Returns a readable string of {@link CalendarReservationDto}
     *
     * @param coll     the collection to print
     * @param maxItems the maximum number of Items to print
     * @return the string
     */
    private String toString(final Collection<?> coll, final int maxItems) {
        // Prints at most maxItems elements and gives no sign that more were cut off.
        final StringBuilder builder = new StringBuilder();
        builder.append("[");
        int i = 0;
        // The counter caps output even for huge or endless iterators; maxItems 0 yields "[]".
        for (final Iterator<?> iter = coll.iterator(); iter.hasNext() && i < maxItems; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(iter.next());
        }
        builder.append("]");
        return builder.toString();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        final S2C_CalendarReservationListEvent that = (S2C_CalendarReservationListEvent) o;

        // Equality relies on the collection's own equals, so a List and a Set with the same items
        // are not equal.
        if (calendarReservationList != null ? !calendarReservationList.equals(that.calendarReservationList) : that.calendarReservationList != null)
            return false;

        return true;
    }

    /**
     * Gets calendar reservation list.
     *
     * @return the calendar reservation list
     */
    public Collection<CalendarReservationDto> getCalendarReservationList() {
        // Never returns null; a missing list comes back as an empty one, but equals still tells
        // null apart from empty.
        return calendarReservationList != null
                ? calendarReservationList
                : Collections.<CalendarReservationDto>emptyList();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (calendarReservationList != null ? calendarReservationList.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Capped at 10 items to keep log lines short for long lists.
        return "S2C_CalendarReservationListEvent [calendarReservationList=" +
                (calendarReservationList != null ? toString(calendarReservationList, 10) : null) + "]";
    }
}
