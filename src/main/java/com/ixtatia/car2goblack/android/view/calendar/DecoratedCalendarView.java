/*
 * Extends the month view with a set of excluded time ranges and a chosen start and end. A tapped
 * hour is reported as excluded when the set contains its start; otherwise it becomes the start
 * (and the end as well) or only the end, according to the selection mode. Every setter that
 * changes what is drawn calls refresh, which recolours all cells through decorate.
 */
package com.ixtatia.car2goblack.android.view.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;
import com.google.common.collect.Range;
import com.google.common.collect.RangeSet;
import com.google.common.collect.TreeRangeSet;

/**
 * A month that marks excluded times and the chosen start and end, and reports each picked time
 * by the selection mode.
 */
public class DecoratedCalendarView extends CalendarView {

    /**
     * Millisecond ranges; empty until setExcluded replaces the set.
     */
    private RangeSet<Long> excluded = TreeRangeSet.create();
    private SelectionMode selectionMode = SelectionMode.START;
    private SelectionCallbacks selectionCallbacks;
    /**
     * Null until the first pick or setter call, as is end.
     */
    private Long start;
    private Long end;

    public DecoratedCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onTimeClicked(long time) {
        // Only the hour's starting instant is tested, so an hour that is excluded only from its
        // start onward still counts as excluded.
        if (excluded.contains(time)) {
            if (selectionCallbacks != null) {
                selectionCallbacks.onExcludedSelected(time);
            }
        } else if (selectionMode == SelectionMode.START) {
            // In start mode the end moves to the same time, so the selection shrinks to one hour
            // until an end is picked.
            setStart(time);
            setEnd(time);
            if (selectionCallbacks != null) {
                selectionCallbacks.onStartSelected(time);
            }
        } else {
            setEnd(time);
            if (selectionCallbacks != null) {
                selectionCallbacks.onEndSelected(time);
            }
        }
    }

    /**
     * A cell is excluded when all of it is; it is chosen when it holds the start or the end, and
     * in range when it lies between them.
     */
    @Override
    protected void decorate(TextView cell, long from, long until) {
        final int color;
        // Excluded wins over selected, and selected wins over in range. With a start at 10:00 and
        // an end at 13:00, the hour cells at 10:00 and 13:00 are selected, the 11:00 and 12:00
        // cells are in range, and the day cell that holds both is selected.
        if (excluded.encloses(Range.closedOpen(from, until))) {
            color = R.color.calendar_excluded;
        } else if ((start != null && start >= from && start < until) || (end != null && end >= from && end < until)) {
            color = R.color.calendar_selected;
        } else if (start != null && end != null && from > start && until <= end) {
            color = R.color.calendar_in_range;
        } else {
            color = R.color.calendar_available;
        }
        cell.setTextColor(getResources().getColor(color));
        // Only selected cells get a background; 0 clears any background left from an earlier
        // refresh.
        cell.setBackgroundResource(color == R.color.calendar_selected ? R.color.calendar_selected_background : 0);
    }

    public void setExcluded(RangeSet<Long> excluded) {
        this.excluded = excluded;
        refresh();
    }

    public void setSelectionMode(SelectionMode selectionMode) {
        // Affects only later taps and redraws nothing.
        this.selectionMode = selectionMode;
    }

    public void setSelectionCallbacks(SelectionCallbacks selectionCallbacks) {
        this.selectionCallbacks = selectionCallbacks;
    }

    public void setStart(long start) {
        this.start = start;
        refresh();
    }

    public void setEnd(long end) {
        this.end = end;
        refresh();
    }
}
