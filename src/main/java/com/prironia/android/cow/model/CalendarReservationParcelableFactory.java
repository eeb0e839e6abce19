/*
 * Converts CalendarReservationDto objects into CalendarReservationParcelable instances, singly or
 * as an array. Stations go through StationParcelableFactory. The start and end timestamps are
 * wrapped in Dates, which the parcelable's constructor reduces back to milliseconds.
 */
package com.prironia.android.cow.model;

import com.prironia.common.acre.CalendarReservationDto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class CalendarReservationParcelableFactory {

    /**
     * Private so the class is used only through its static methods.
     */
    private CalendarReservationParcelableFactory() {

    }

    public static CalendarReservationParcelable createFromDto(final CalendarReservationDto calendarReservationDto) {
        // Stays null when the DTO is null, so callers get null rather than an exception.
        CalendarReservationParcelable result = null;

        if (calendarReservationDto != null) {
            final StationParcelable fromStation = StationParcelableFactory.createFromDto(calendarReservationDto
                    .getStartStation());
            final StationParcelable toStation = StationParcelableFactory.createFromDto(calendarReservationDto
                    .getEndStation());

            result = new CalendarReservationParcelable(calendarReservationDto
                    .getCalendarReservationId(),
                    new Date(calendarReservationDto.getStartTimestamp()),
                    new Date(calendarReservationDto.getEndTimestamp()),
                    fromStation,
                    toStation,
                    calendarReservationDto.getAccountId());
        }

        return result;
    }

    public static CalendarReservationParcelable[] createFromDtoList(final CalendarReservationDto[] calendarReservationDtos) {
        final List<CalendarReservationParcelable> result = new ArrayList<>();

        // A null element becomes a null entry, so output indexes match input indexes. A null array
        // itself throws NullPointerException.
        for (CalendarReservationDto dto : calendarReservationDtos) {
            result.add(createFromDto(dto));
        }

        return result.toArray(new CalendarReservationParcelable[result.size()]);
    }
}
