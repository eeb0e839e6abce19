package com.prironia.common.acre;

import java.util.Comparator;

final class CalendarReservationDto$Comparators$1 implements Comparator<CalendarReservationDto> {

    @Override
    public int compare(CalendarReservationDto o1, CalendarReservationDto o2) {
        // Boxes only to compare; the result is negative, zero or positive by start milliseconds,
        // with no overflow from subtraction.
        return new Long(o1.getStartTimestamp()).compareTo(Long.valueOf(o2.getStartTimestamp()));
    }
}
