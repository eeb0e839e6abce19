package com.prironia.common.acre;

import java.util.Comparator;

public class CalendarReservationDto$Comparators {
    /**
     * orders reservations by their start time
     */
    public static Comparator<CalendarReservationDto> STARTTIME = new CalendarReservationDto$Comparators$1();
}
