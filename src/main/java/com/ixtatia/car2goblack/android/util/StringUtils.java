package com.ixtatia.car2goblack.android.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class StringUtils {

    public static final Map<DriverState, Integer> STATE_2_DESCRIPTION = new HashMap<DriverState, Integer>() {{
        put(DriverState.IDLE, R.string.model_driver_status_idle);
        put(DriverState.STARTRENTALPENDING, R.string.model_driver_status_startrentalpending);
        put(DriverState.TRIP, R.string.model_driver_status_trip);
        put(DriverState.ENDRENTALPENDING, R.string.model_driver_status_endrentalpending);
    }};

    private static final String TAG = StringUtils.class.getName();

    private StringUtils() {
    }

    public static String formatTimeString(Context context, long rangeInSeconds) {
        StringBuilder result = new StringBuilder();
        // The cast binds before the division, so rangeInSeconds is truncated to int first. Values
        // beyond the int range wrap.
        int hours = (int) rangeInSeconds / 3600;
        // Example: 3725 s gives 1 hour and 2 minutes. Leftover seconds are dropped, so anything
        // under 60 s shows 0 minutes.
        int minutes = (int) (rangeInSeconds % 3600) / 60;

        if (hours > 0) {
            result.append(String.format(context.getString(R.string.PLURAL_HOUR), hours)).append(" ");
            result.append(String.format(context.getString(R.string.PLURAL_MINUTE), minutes));
        } else {
            result.append(String.format(context.getString(R.string.PLURAL_MINUTE), minutes));
        }

        return result.toString();
    }

    public static String getHTMLData(String localFile, Context context) {
        try {
            InputStream inputStream = context.getResources().getAssets().open(localFile);
            final byte[] htmlContent = IOUtils.readStream(inputStream);
            // Asset bytes are decoded as UTF-8. A missing asset becomes an unchecked
            // IllegalStateException rather than a checked one.
            return new String(htmlContent, "UTF-8");
        } catch (IOException ioexception) {
            throw new IllegalStateException("could not load " + localFile, ioexception);
        }
    }

   public static CharSequence getRelativeDateTimeString(Context context, Time time) {

      final long referenceTime = System.currentTimeMillis();
      final long timeMillis = time.toMillis(false);
      // The sign is dropped so past and future times use the same 48-hour window.
      long durationMillis = referenceTime - timeMillis;
      if (durationMillis < 0) {
         durationMillis = -durationMillis; // just ensure that it is not negative
      }
      final CharSequence time2 = DateUtils.formatDateRange(context, timeMillis, timeMillis, DateUtils.FORMAT_SHOW_TIME);
      // Within 48 hours a relative day name is tried first;
      // otherwise getRelativeTimeSpanString provides the date.
      final CharSequence day = (durationMillis < 172800000L) ? StringUtils.getRelativeDayString(context, timeMillis, referenceTime) : null;
      // Falls back to a time-span string when the time is more than 48 hours away or when
      // getRelativeDayString returns null.
      return context.getString(R.string.RENTAL_DETAILS_RENTAL_BY_TIME, (day == null) ? StringUtils.getRelativeTimeSpanString(context, timeMillis) : day, time2);
   }

   public static String getRelativeDayString(Context context, long time, long referenceTime) {
      final Time date = new Time();
      date.set(time);
      // Julian days are computed in each time's own local offset, so the comparison is by calendar
      // day, not by 24-hour periods.
      final int daysAgo = Time.getJulianDay(time, date.gmtoff);
      final Time rightNow = new Time();
      rightNow.set(referenceTime);
      final int daysFromNow = Math.abs(Time.getJulianDay(referenceTime, rightNow.gmtoff) - daysAgo);
      if (daysFromNow == 1) {
         // When the reference time is later, the time was yesterday; otherwise it is tomorrow.
         if (referenceTime > time) {
            return context.getString(R.string.YESTERDAY);
         }
         return context.getString(R.string.TOMORROW);
      }
      if (daysFromNow == 0) {
         return context.getString(R.string.TODAY);
      }
      // Null means more than one calendar day apart; callers must handle it.
      return null;
   }

    /**
     * This method is a refined version of {@link DateUtils#getRelativeTimeSpanString(Context, long)}.
     * If the time difference is lower than a day and the weekday is the same, the time is shown.
     * Otherwise a date is returned, including the year if it differs from the current one.
     *
     * @param context A Context to get the resources from
     * @param time    The time to turn into a relative date string
     * @return A formatted string containing a relative date
     */
   public static CharSequence getRelativeTimeSpanString(final Context context, final long time) {
      final long now = System.currentTimeMillis();
      final long duration = Math.abs(now - time);
      final Time currentTime = new Time();
        currentTime.set(now);
      final Time otherTime = new Time();
        otherTime.set(time);

      // Time only is shown when the difference is under 24 h and the weekday matches, meaning the
      // same local day.
      if (duration < 86400000L && currentTime.weekDay == otherTime.weekDay) {
         return DateUtils.formatDateRange(context, time, time, DateUtils.FORMAT_SHOW_TIME);
      }

      if (currentTime.year != otherTime.year) {
         return DateUtils.formatDateRange(context, time, time, DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE);
      }
      return DateUtils.formatDateRange(context, time, time, DateUtils.FORMAT_ABBREV_MONTH | DateUtils.FORMAT_SHOW_DATE);
   }

    public static String readStream(InputStream stream) {
        // The \A delimiter makes the whole stream one token. An empty stream yields "".
        Scanner s = new Scanner(stream).useDelimiter("\\A");
        String result = s.hasNext() ? s.next() : "";
        try {
            stream.close();
        } catch (IOException e) {
            // we tried.
        }
        return result;
    }
}
