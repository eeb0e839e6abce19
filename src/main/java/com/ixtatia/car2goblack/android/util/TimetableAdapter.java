/*
 * Builds the set of instants that may not be chosen for picking a vehicle up at a station or for
 * returning it. It starts with all of [0, Long.MAX_VALUE] excluded and carves out what the station
 * timetable allows. A factory picks the mode: a null start time means pick-up, a non-null one
 * means a return after that time. Round trips open the timetable's spans, while one-way trips open
 * only the tail from which the vehicle or parking spot is always free.
 */
package com.ixtatia.car2goblack.android.util;

import com.ixtatia.car2goblack.android.model.StationTimetable;
import com.google.common.collect.Range;
import com.google.common.collect.RangeSet;
import com.google.common.collect.TreeRangeSet;

public  class TimetableAdapter {

   /**
    * Chosen pick-up time; null marks pick-up mode, as isReturn tests.
    */
   private final Long from;
   private final boolean roundTrip;

   private TimetableAdapter(final Long from, final boolean roundTrip) {
      super();
      this.from = from;
      this.roundTrip = roundTrip;
   }

   private RangeSet<Long> baseSet() {
      RangeSet<Long> excluded = TreeRangeSet.create();
      excluded.add(Range.closed(0L, Long.MAX_VALUE));
      return excluded;
   }

   private RangeSet<Long> excludedPickUpDates(StationTimetable stationTimetable) {
      RangeSet<Long> excluded = baseSet();
      // For a round trip each span is opened; a one-way pick-up keeps only the always-available
      // tail open.
      if (roundTrip) {
         for (final Range<Long> driveAwayRange : stationTimetable.spans) {
            excluded.remove(driveAwayRange);
         }
      }
      // Dates from which the vehicle is always available are not excluded
      excluded.remove(Range.closed(stationTimetable.vehicleAlwaysAvailableAfter, Long.MAX_VALUE));

      return excluded;
   }

   private RangeSet<Long> excludedReturnDates(StationTimetable stationTimetable) {
      RangeSet<Long> excluded = baseSet();
      final Range<Long> selectedTimespan = findSelectedTimespan(stationTimetable);
      // Example: with from = 100 and span [50..200] on a round trip, [0..50) and (200..MAX] stay
      // excluded. The add below turns that into [0..100] and (200..MAX], so a return may fall only
      // in (100..200].
      if (roundTrip && selectedTimespan != null) {
         excluded.remove(selectedTimespan);
      } else if (roundTrip) {
         excluded.remove(Range.closed(from, Long.MAX_VALUE));
      } else {
         excluded.remove(Range.closed(stationTimetable.parkspotAlwaysAvailableAfter, Long.MAX_VALUE));
      }
      // Runs after every branch, so a return can never be at or before the pick-up time, even when
      // a removed range started earlier.
      excluded.add(Range.closed(0L, from));
      return excluded;
   }

   /**
    * Returns the first span, in the timetable's iteration order, that contains from. Null means
    * none does, and a round trip then falls back to everything after from.
    */
   private Range<Long> findSelectedTimespan(StationTimetable stationTimetable) {
      for (final Range<Long> timespan : stationTimetable.spans) {
         if (timespan.contains(from)) {
            return timespan;
         }
      }
      return null;
   }

   public static TimetableAdapter forPickUp(final boolean roundTrip) {
      return new TimetableAdapter(null, roundTrip);
   }

   public static TimetableAdapter forReturn(final long from, final boolean roundTrip) {
      return new TimetableAdapter(from, roundTrip);
   }

   private boolean isReturn() {
      return from != null;
   }

   public RangeSet<Long> toExcludedRangeSet(StationTimetable stationTimetable) {
      if (isReturn()) {
         return excludedReturnDates(stationTimetable);
      } else {
         return excludedPickUpDates(stationTimetable);
      }
   }

}
