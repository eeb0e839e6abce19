/*
 * Lays out a month in three stacked parts: a title, a seven-column grid of days, and a six-column
 * grid of hours that stays hidden until a day is focused. setDate rebuilds the day cells for the
 * month that holds the given time, select fills the hour grid with 24 cells for one day, and
 * clearSelection removes them again. Each clickable cell carries its [start, end) span as a tag
 * and is kept in cells, which refresh walks so that subclasses can recolour it through decorate.
 * Day taps toggle focus and report through ViewCallbacks, and hour taps go to onTimeClicked.
 */
package com.ixtatia.car2goblack.android.view.calendar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One month: its name, a grid of its days and, for the focused day, a grid of its hours. Tapping a
 * day focuses it (tapping it again unfocuses it); tapping an hour picks that time through
 * onTimeClicked.
 */
public class CalendarView extends LinearLayout {

    /**
     * One column per weekday; also the modulus for the count of leading blank cells.
     */
    private static final int DAY_COLUMNS = 7;
    /**
     * Lays the 24 hour cells out in 4 rows of 6.
     */
    private static final int HOUR_COLUMNS = 6;

    private final TextView title;
    private final GridLayout days;
    private final GridLayout hours;
    /**
     * Only clickable day and hour cells, each tagged with long[]{start, end}; blank leading cells
     * stay out, so refresh never reads a missing tag.
     */
    private final List<TextView> cells = new ArrayList<>();
    /**
     * Set on each cell as it is created, and on existing cells by setTypeface.
     */
    private Typeface typeface;
    private ViewCallbacks viewCallbacks;
    /**
     * Midnight at the start of the shown month's first day, set by setDate; 0 until then.
     */
    private long month;
    /**
     * Midnight of the focused day, or null while no hour grid is shown.
     */
    private Long focusedDay;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title);
        days = new GridLayout(context);
        days.setColumnCount(DAY_COLUMNS);
        addView(days);
        hours = new GridLayout(context);
        hours.setColumnCount(HOUR_COLUMNS);
        hours.setVisibility(GONE);
        addView(hours);
    }

    /**
     * Uses the default time zone and locale of Calendar.getInstance.
     */
    private static long startOfDay(long date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Pass a negative start for a blank cell: it gets no tag or click listener and is not added to
     * cells.
     */
    private TextView addCell(GridLayout grid, String text, final long start, final long end, final boolean isDay) {
        final TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        // A 40dp minimum height, converted to pixels for the screen density.
        cell.setMinHeight((int) (40 * getResources().getDisplayMetrics().density));
        cell.setTypeface(typeface);
        // A column weight of 1 with a width of 0 shares the row width equally among the columns.
        final GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        grid.addView(cell, params);
        if (start >= 0) {
            cell.setTag(new long[]{start, end});
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDay) {
                        onDayClicked(start);
                    } else {
                        onTimeClicked(start);
                    }
                }
            });
            cells.add(cell);
        }
        return cell;
    }

    private void onDayClicked(long day) {
        // Checking for null before the comparison avoids unboxing a null Long; tapping the focused
        // day a second time unfocuses it.
        if (focusedDay != null && focusedDay == day) {
            clearSelection();
            if (viewCallbacks != null) {
                viewCallbacks.onDateUnfocused();
            }
        } else {
            // select builds the hour cells before the callback is told, so the callback sees the
            // new hours.
            select(day);
            if (viewCallbacks != null) {
                viewCallbacks.onDateFocused(day);
            }
        }
    }

    /**
     * Called when the user picks the hour starting at the given time.
     */
    protected void onTimeClicked(long time) {
    }

    /**
     * Lets subclasses mark a day or hour cell covering [start, end).
     */
    protected void decorate(TextView cell, long start, long end) {
    }

    /**
     * Redraws the marks of every day and hour cell.
     */
    protected final void refresh() {
        // Relies on every listed cell having a long[] tag, which addCell ensures.
        for (TextView cell : cells) {
            final long[] span = (long[]) cell.getTag();
            decorate(cell, span[0], span[1]);
        }
    }

    public void setDate(long date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfDay(date));
        // With startOfDay applied first, this yields midnight on the 1st of the month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        month = calendar.getTimeInMillis();
        title.setText(DateFormat.format("MMMM yyyy", calendar));
        // Clearing cells drops the hour cells too; the hour grid is only hidden here, and its
        // views are removed by the next clearSelection, which select runs before refilling it.
        cells.clear();
        days.removeAllViews();
        hours.setVisibility(GONE);
        focusedDay = null;
        // Blank cells before the 1st: a month that begins on a Wednesday (DAY_OF_WEEK 4) with
        // Sunday (1) as the first weekday gives (4-1+7)%7 = 3 blanks. Adding 7 keeps the result
        // non-negative, so a Sunday 1st with Monday (2) first gives (1-2+7)%7 = 6.
        final int leading = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + DAY_COLUMNS) % DAY_COLUMNS;
        for (int i = 0; i < leading; i++) {
            addCell(days, "", -1, -1, true);
        }
        final int count = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int day = 1; day <= count; day++) {
            // Each day runs to the next midnight by calendar arithmetic, so a day with a
            // daylight-saving change spans 23 or 25 hours, not a fixed 24.
            final long start = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            addCell(days, String.valueOf(day), start, calendar.getTimeInMillis(), true);
        }
        refresh();
    }

    /**
     * True from the month's first midnight up to, but not including, the next month's first
     * midnight: a time late on the last day is within, and midnight on the next 1st is not.
     */
    public boolean within(long date) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(month);
        calendar.add(Calendar.MONTH, 1);
        return date >= month && date < calendar.getTimeInMillis();
    }

    /**
     * Focuses the day holding the given time and shows its hours.
     */
    public void select(long date) {
        final long day = startOfDay(date);
        // Selecting the day that is already focused keeps its hour cells and only refreshes.
        if (focusedDay == null || focusedDay != day) {
            clearSelection();
            focusedDay = day;
            final Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(day);
            for (int hour = 0; hour < 24; hour++) {
                final long start = calendar.getTimeInMillis();
                // Each span ends where the next begins, one calendar hour later.
                calendar.add(Calendar.HOUR_OF_DAY, 1);
                addCell(hours, String.format("%02d:00", hour), start, calendar.getTimeInMillis(), false);
            }
            hours.setVisibility(VISIBLE);
        }
        // Runs even when nothing was rebuilt, so the marks follow the subclass's current state.
        refresh();
    }

    public void clearSelection() {
        // Takes the hour cells out of cells first, so refresh no longer decorates views that are
        // about to go.
        for (int i = 0; i < hours.getChildCount(); i++) {
            cells.remove(hours.getChildAt(i));
        }
        hours.removeAllViews();
        hours.setVisibility(GONE);
        // Restores the opacity that animateClearSelection fades to 0; without this, the next hour
        // grid would stay invisible.
        hours.setAlpha(1f);
        focusedDay = null;
    }

    public void animateClearSelection() {
        // focusedDay stays set until the fade ends and clearSelection runs.
        hours.animate().alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                clearSelection();
            }
        });
    }

    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        title.setTypeface(typeface);
        for (TextView cell : cells) {
            cell.setTypeface(typeface);
        }
    }

    public void setViewCallbacks(ViewCallbacks viewCallbacks) {
        this.viewCallbacks = viewCallbacks;
    }

    /**
     * Told when a tap focuses a day (with its midnight) or unfocuses the focused one.
     */
    public interface ViewCallbacks {
        void onDateFocused(long date);

        void onDateUnfocused();
    }
}
