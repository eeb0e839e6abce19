/*
 * Lets the user choose a reservation's pick-up date or, when a pick-up date is passed in, its
 * return date, on a scrolling grid of month calendars starting at the current month. The factory
 * arguments fix the mode, the station and the round-trip flag. When the Cow service connects, the
 * fragment requests that station's timetable, and the reply is turned into excluded ranges that
 * every month calendar shows. Selection callbacks from the calendar views update the shared
 * pickUpDate, returnDate and focusedDate fields and mirror the change into every other registered
 * calendar. Accept hands the chosen date to the hosting activity, which must implement
 * NewReservationListener.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.listener.NewReservationListener;
import com.ixtatia.car2goblack.android.listener.NewReservationListener.ReservationState;
import com.ixtatia.car2goblack.android.model.StationTimetable;
import com.ixtatia.car2goblack.android.service.Cow;
import com.ixtatia.car2goblack.android.util.FontUtil;
import com.ixtatia.car2goblack.android.util.TimetableAdapter;
import com.ixtatia.car2goblack.android.view.calendar.CalendarView.ViewCallbacks;
import com.ixtatia.car2goblack.android.view.calendar.DecoratedCalendarView;
import com.ixtatia.car2goblack.android.view.calendar.SelectionCallbacks;
import com.ixtatia.car2goblack.android.view.calendar.SelectionMode;
import com.google.common.collect.Range;
import com.google.common.collect.RangeSet;
import com.google.common.collect.TreeRangeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DatePickerFragment extends BaseFragment {

    /**
     * Argument keys; the presence of ARG_DATE_FROM alone switches the fragment into return-date
     * mode.
     */
    private static final String ARG_STATION_FROM_ID = "ARG_STATION_FROM_ID";
    private static final String ARG_STATION_TO_ID = "ARG_STATION_TO_ID";
    private static final String ARG_DATE_FROM = "ARG_DATE_FROM";

    /**
     * Saved-state keys; each is written only when its date is non-null, so a missing key restores
     * as null.
     */
    private static final String STATE_PICK_UP_DATE = "STATE_PICK_UP_DATE";
    private static final String STATE_RETURN_DATE = "STATE_RETURN_DATE";

    /**
     * Number of month pages in pick-up mode; return mode shows one extra month.
     */
    private static final int MONTHS_TO_DISPLAY = 6;
    private static final int GRID_COLUMNS = 2;

    /*package*/final List<DecoratedCalendarView> calendars = new ArrayList<>();

    /*package*/Long focusedDate = null;
    /*package*/Long pickUpDate = null;
    /*package*/Long returnDate = null;

    /*package*/Time dateFrom;

    /**
     * Created anew in onViewCreated, and receives the excluded ranges once the station timetable
     * arrives.
     */
    private CalendarAdapter adapter;

    /**
     * Counts calendar-month boundaries crossed, ignoring days, in the default time zone; with
     * start in month index 10 of year Y and end in month index 1 of Y+1 it gives 1*12 + (1-10) =
     * 3, and an end before start gives a negative count.
     */
    private int distanceInMonths(long start, long end) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(start);
        final int startYear = calendar.get(Calendar.YEAR);
        final int startMonth = calendar.get(Calendar.MONTH);

        calendar.setTimeInMillis(end);
        final int endYear = calendar.get(Calendar.YEAR);
        final int endMonth = calendar.get(Calendar.MONTH);

        return (endYear - startYear) * 12 + (endMonth - startMonth);
    }

    /**
     * In return mode the timetable comes from the drop-off station, otherwise from the pick-up
     * station.
     */
    private long getStationId() {
        return isReturn() ? getArguments().getLong(ARG_STATION_TO_ID) : getArguments().getLong(ARG_STATION_FROM_ID);
    }

    private ReservationState identifyReservationProcessState() {
        return isReturn() ? ReservationState.SELECT_DATE_UNTIL : ReservationState.SELECT_DATE_FROM;
    }

    /*package*/final boolean isReturn() {
        return getArguments().containsKey(ARG_DATE_FROM);
    }

    /**
     * Round trip means both station ids are present and equal, which the two-argument factory
     * produces when roundTrip is true.
     */
    private boolean isRoundTrip() {
        final Bundle args = getArguments();
        return args.containsKey(ARG_STATION_FROM_ID) && args.containsKey(ARG_STATION_TO_ID) &&
                args.getLong(ARG_STATION_FROM_ID) == args.getLong(ARG_STATION_TO_ID);
    }

    /**
     * Return-mode factory; the pick-up time is stored as its RFC 2445 string and parsed back in
     * onCreate.
     */
    public static DatePickerFragment newInstance(long stationFromId, long stationToId, Time dateFrom) {
        DatePickerFragment fragment = new DatePickerFragment();

        Bundle arguments = new Bundle();
        arguments.putString(ARG_DATE_FROM, dateFrom.format2445());
        arguments.putLong(ARG_STATION_FROM_ID, stationFromId);
        arguments.putLong(ARG_STATION_TO_ID, stationToId);

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Pick-up-mode factory; the drop-off id is stored only for a round trip, so isRoundTrip is
     * false otherwise.
     */
    public static DatePickerFragment newInstance(long stationId, boolean roundTrip) {
        DatePickerFragment fragment = new DatePickerFragment();

        Bundle arguments = new Bundle();
        arguments.putLong(ARG_STATION_FROM_ID, stationId);
        if (roundTrip) {
            arguments.putLong(ARG_STATION_TO_ID, stationId);
        }

        fragment.setArguments(arguments);
        return fragment;
    }

    /*package*/final void onAccept() {
        final NewReservationListener newReservationListener = (NewReservationListener) getActivity();

        final Time date = new Time();
        if (isReturn()) {
            // A return date equal to the pick-up instant, or no return date at all, shows the
            // error toast instead of reporting; in pick-up mode a missing date is silently
            // ignored.
            if (returnDate != null && returnDate != dateFrom.toMillis(true)) {
                date.set(returnDate);
                newReservationListener.onDateUntilSelected(date);
            } else {
                Toast.makeText(getActivity(), R.string.err_return_and_pick_up_are_same, Toast.LENGTH_LONG).show();
            }
        } else {
            if (pickUpDate != null) {
                date.set(pickUpDate);
                newReservationListener.onDateFromSelected(date);
            }
        }
    }

    /**
     * Runs on every resume so the activity always knows which reservation step is on screen.
     */
    private void propagateState() {
        final ReservationState state = identifyReservationProcessState();
        final NewReservationListener newReservationListener = (NewReservationListener) getActivity();
        newReservationListener.onReservationStateUpdated(state);
    }

    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(STATE_PICK_UP_DATE)) {
                pickUpDate = savedInstanceState.getLong(STATE_PICK_UP_DATE);
            }

            if (savedInstanceState.containsKey(STATE_RETURN_DATE)) {
                returnDate = savedInstanceState.getLong(STATE_RETURN_DATE);
            }
        }
    }

    /**
     * Chooses how the timetable is turned into blocked ranges: return mode also passes the pick-up
     * instant so the adapter can relate returns to it.
     */
    private TimetableAdapter timetableAdapter() {
        return isReturn() ? TimetableAdapter.forReturn(dateFrom.toMillis(true), isRoundTrip()) :
                TimetableAdapter.forPickUp(isRoundTrip());
    }

    /*package*/final void updateConfirmButton() {
        // The button follows only the date relevant to the current mode; the other field is
        // ignored.
        final boolean validSelection = (isReturn() && returnDate != null) || (!isReturn() && pickUpDate != null);
        findViewById(R.id.date_pick_btn).setEnabled(validSelection);
    }

    @Override
    protected void onCowConnected(Cow cow) {
        super.onCowConnected(cow);

        // The timetable arrives later as a broadcast handled by onStationTimetable.
        cow.requestStationTimetable(getStationId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // dateFrom must be parsed here, before onViewCreated and any binding read it.
        if (getArguments().containsKey(ARG_DATE_FROM)) {
            final String dateFromString = getArguments().getString(ARG_DATE_FROM);
            dateFrom = new Time();
            dateFrom.parse(dateFromString);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_date_picker, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        propagateState();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (pickUpDate != null) {
            outState.putLong(STATE_PICK_UP_DATE, pickUpDate);
        }

        if (returnDate != null) {
            outState.putLong(STATE_RETURN_DATE, returnDate);
        }
    }

    @ReceiveIntent("action_station_timetable")
    public void onStationTimetable(Intent intent) {
        // Replies for another station are ignored, so a stale request cannot overwrite the current
        // exclusions.
        StationTimetable timetable = intent.getParcelableExtra("extra_station_timetable");
        if (getStationId() == timetable.stationId) {
            RangeSet<Long> excluded = timetableAdapter().toExcludedRangeSet(timetable);
            // Everything from the epoch up to now is excluded as well, so past times cannot be
            // chosen.
            excluded.add(Range.closed(0L, System.currentTimeMillis()));
            adapter.setExcluded(excluded);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The holders registered by a previous view belong to discarded views, so the list starts
        // empty again.
        calendars.clear();

        restoreState(savedInstanceState);

        final int titleRes;
        final int confirmTextRes;

        if (isReturn()) {
            titleRes = R.string.return_date;
            confirmTextRes = R.string.return_car;
        } else {
            titleRes = R.string.pick_up_date;
            confirmTextRes = R.string.pick_up_car;
        }

        setTitle(titleRes);

        final RecyclerView list = (RecyclerView) findViewById(R.id.list);

        final int columns = getResources().getInteger(R.integer.calendar_columns);
        list.setLayoutManager(new GridLayoutManager(getActivity(), columns));

        // Return mode gets seven months, pick-up mode six.
        adapter = new CalendarAdapter(isReturn() ? MONTHS_TO_DISPLAY + 1 : MONTHS_TO_DISPLAY);

        // Focus priority: restored return date, then restored pick-up date, then the passed
        // pick-up time, then now.
        final long focusFrom;
        if (returnDate != null) {
            focusFrom = returnDate;
        } else if (pickUpDate != null) {
            focusFrom = pickUpDate;
        } else if (dateFrom != null) {
            focusFrom = dateFrom.toMillis(true);
        } else {
            focusFrom = System.currentTimeMillis();
        }

        focusedDate = focusFrom;
        // Position N in the adapter is the month N months after the current one, so this distance
        // is the page holding the focused date.
        int distance = distanceInMonths(System.currentTimeMillis(), focusFrom);

        list.setAdapter(adapter);
        list.scrollToPosition(distance);

        final Button actionBtn = (Button) findViewById(R.id.date_pick_btn);
        actionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAccept();
            }
        });
        actionBtn.setText(confirmTextRes);

        updateConfirmButton();
    }

    /**
     * Binds one month per position, counting from the current month, and applies the shared
     * selection fields and exclusions to each calendar view.
     */
    class CalendarAdapter extends RecyclerView.Adapter<ViewHolder> {

        private final LayoutInflater inflater;
        private final Calendar calendar;
        private final int months;

        /**
         * Starts empty, so calendars bound before the timetable arrives show no blocked dates.
         */
        private RangeSet<Long> excluded = TreeRangeSet.create();

        CalendarAdapter(int months) {
            inflater = LayoutInflater.from(getActivity());
            calendar = Calendar.getInstance();
            this.months = months;
        }

        @Override
        public int getItemCount() {
            return months;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The single Calendar is reset to now on every bind, because add mutates it; position
            // 3 becomes the month three months ahead.
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.add(Calendar.MONTH, position);

            holder.calendarView.setDate(calendar.getTimeInMillis());
            holder.calendarView.setExcluded(excluded);

            holder.calendarView.setSelectionMode(isReturn() ? SelectionMode.END : SelectionMode.START);

            // Later calls override earlier ones: the passed pick-up time sets the start, a chosen
            // pick-up date replaces start and end with that one day, and a chosen return date
            // replaces the end.
            if (dateFrom != null) {
                holder.calendarView.setStart(dateFrom.toMillis(true));
            }

            if (pickUpDate != null) {
                holder.calendarView.setStart(pickUpDate);
                holder.calendarView.setEnd(pickUpDate);
            }

            if (returnDate != null) {
                holder.calendarView.setEnd(returnDate);
            }

            // Only the month containing the focused date shows it selected; every other month is
            // cleared so rebinding does not leave stale selections.
            if (focusedDate != null && holder.calendarView.within(focusedDate)) {
                holder.calendarView.select(focusedDate);
            } else {
                holder.calendarView.clearSelection();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // The holder constructor registers its calendar view in the fragment's calendars list.
            return new ViewHolder(DatePickerFragment.this, inflater.inflate(R.layout.item_calendar, viewGroup, false));
        }

        /**
         * Replaces the range set rather than merging, then rebinds every month so the new
         * exclusions show.
         */
        public void setExcluded(RangeSet<Long> excluded) {
            this.excluded = excluded;
            notifyDataSetChanged();
        }
    }

    /**
     * Every created calendar view is registered in f.calendars, which a new fragment view clears.
     * Callbacks keep the other months in sync with the one the user touched.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public final DecoratedCalendarView calendarView;

        public ViewHolder(final DatePickerFragment f, View itemView) {
            super(itemView);

            calendarView = (DecoratedCalendarView) itemView.findViewById(R.id.calendar_view);
            calendarView.setTypeface(FontUtil.getTypeface(f.getActivity(), FontUtil.Font.BOOK));
            // Focusing a date in this month animates away the focus in all other registered
            // months, keeping at most one focused day on screen.
            calendarView.setViewCallbacks(new ViewCallbacks() {
                @Override
                public void onDateFocused(long date) {
                    f.focusedDate = date;
                    for (DecoratedCalendarView calendar : f.calendars) {
                        if (calendar != calendarView) {
                            calendar.animateClearSelection();
                        }
                    }
                }

                @Override
                public void onDateUnfocused() {
                    f.focusedDate = null;
                }
            });
            // Excluded taps are ignored, so they change no date and leave the confirm button as it
            // was.
            calendarView.setSelectionCallbacks(new SelectionCallbacks() {
                @Override
                public void onExcludedSelected(long date) {
                    // do nothing here
                }

                @Override
                public void onStartSelected(long date) {
                    // A new pick-up date collapses the range to that single day in every other
                    // month.
                    f.pickUpDate = date;
                    f.updateConfirmButton();

                    for (DecoratedCalendarView calendar : f.calendars) {
                        if (calendar != calendarView) {
                            calendar.setStart(date);
                            calendar.setEnd(date);
                        }
                    }
                }

                @Override
                public void onEndSelected(long date) {
                    // A new return date moves only the end in the other months; their start stays
                    // as set.
                    f.returnDate = date;
                    f.updateConfirmButton();

                    for (DecoratedCalendarView calendar : f.calendars) {
                        if (calendar != calendarView) {
                            calendar.setEnd(date);
                        }
                    }
                }
            });

            // Registration happens once per holder, so the list grows with each view the
            // RecyclerView creates until onViewCreated clears it.
            f.calendars.add(calendarView);
        }
    }
}
