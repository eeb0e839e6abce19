/*
 * Shows one station's details (name, opening hours, address, image gallery) and lets the user
 * confirm it as pick-up, drop-off or round trip, or open directions in a maps app. newInstance
 * stores the station and mode as arguments, and onCreate reads them back. onCreateView builds the
 * layout and wires the buttons for the mode. onResume creates a walking DirectionsTask, registers
 * for location updates and reports the reservation step to the activity. A location fix sets
 * lastLocation and calls updateRoute, which shows straight-line distance and, for nearby stations,
 * runs the task whose route fills in distance and duration. The host activity is cast to both
 * NewReservationListener and LocationProvider, so it must implement both.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.activity.FullscreenImageActivity;
import com.ixtatia.car2goblack.android.adapter.ImagePagerAdapter;
import com.ixtatia.car2goblack.android.listener.NewReservationListener;
import com.ixtatia.car2goblack.android.model.Route;
import com.ixtatia.car2goblack.android.model.Station;
import com.ixtatia.car2goblack.android.model.StationAsset;
import com.ixtatia.car2goblack.android.provider.LocationProvider;
import com.ixtatia.car2goblack.android.provider.LocationProvider.LocationObserver;
import com.ixtatia.car2goblack.android.task.DirectionsTask;
import com.ixtatia.car2goblack.android.util.LocationUtil;
import com.ixtatia.car2goblack.android.util.MapUtils;
import com.ixtatia.car2goblack.android.util.StringUtils;
import com.ixtatia.car2goblack.android.view.IndicatorView;
import com.ixtatia.car2goblack.android.view.compat.L.ExpandableFloatingActionButton;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Function;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * Station details view. Provides opportunity to switch to Maps app.
 */
public class StationDetailsFragment extends BaseFragment implements View.OnClickListener, ImagePagerAdapter.OnImageClickedListener, LocationObserver {

    /**
     * Milliseconds after the view is built before the distance spinner is hidden and the maps
     * button shown, whether or not a location or route has arrived.
     */
    private static final int LOCATION_TIMEOUT = 5000;

    private static final String ARG_MODE = "mode";
    private static final String ARG_STATION = "station";

    /**
     * Restored from the arguments bundle in onCreate, so they are set again when the fragment is
     * recreated.
     */
    private Mode mode;
    private Station station;
    /**
     * Most recent fix from the location provider; null until the first onLocation call, and used
     * as the directions origin by updateRoute and onStartMaps.
     */
    private LatLng lastLocation;
    /**
     * Replaced on every onResume, because an AsyncTask instance can be executed only once.
     */
    private DirectionsTask directionsTask;

    ExpandableFloatingActionButton floatingActionsMenu;

    /**
     * Station selection mode.
     */
    public enum Mode {

        /**
         * We select station as pick-up
         */
        FROM,

        /**
         * We select station as drop-off
         */
        TO
    }

    /**
     * The view check matters because this also runs from the delayed handler and from the
     * directions callback, either of which can fire after the view is gone.
     */
    final void hideDistanceProgress() {
        if (getView() != null) {
            getView().findViewById(R.id.distance_progress).setVisibility(View.GONE);
            ((TextView) getView().findViewById(R.id.open_maps)).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any mode other than FROM maps to the drop-off confirmation step.
     */
    private NewReservationListener.ReservationState identifyReservationProcessState() {
        return Mode.FROM.equals(mode) ? NewReservationListener.ReservationState.CONFIRM_STATION_FROM : NewReservationListener.ReservationState.CONFIRM_STATION_TO;
    }

    /**
     * Factory method.
     * @param station station
     * @param mode mode
     * @return configured fragment
     */
    public static StationDetailsFragment newInstance(final Station station, final Mode mode) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_STATION, station);
        // Stored by enum name and parsed back with Mode.valueOf in onCreate.
        args.putString(ARG_MODE, mode.name());
        StationDetailsFragment fragment = new StationDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void onStartMaps() {
        // lastLocation is still null here if no fix has arrived yet.
        startActivity(MapUtils.createDirectionsIntent(lastLocation, station.coords));
    }

    private void propagateState() {
        final NewReservationListener.ReservationState reservationState = identifyReservationProcessState();
        ((NewReservationListener) getActivity()).onReservationStateUpdated(reservationState);
    }

    /**
     * Fills in walking distance and duration from the route's first leg. A null route changes
     * nothing, so the spinner stays until the timeout hides it.
     */
    final void updateDistanceAndMap(final Route route) {
        if (getView() != null) {
            if (route != null) {
                hideDistanceProgress();
                final TextView duration = (TextView) getView().findViewById(R.id.duration);
                duration.setVisibility(View.VISIBLE);
                final TextView distance = (TextView) getView().findViewById(R.id.distance);
                distance.setVisibility(View.VISIBLE);
                final Route.Leg leg = route.legs.get(0);
                distance.setText(getString(R.string.distance_format, leg.distance.text));
                // Distance uses the route's ready-made text, while duration is formatted locally
                // from its raw value.
                duration.setText(StringUtils.formatTimeString(getActivity(), leg.duration.value));
            }
        }
    }

    private void updateRoute() {
        // The PENDING check lets only fixes before the directions task starts do any work. Once it
        // runs, later fixes leave the text alone until the next onResume brings a fresh task.
        if (getView() != null && directionsTask.getStatus() == AsyncTask.Status.PENDING) {
            final LatLng to = station.coords;
            final LatLng[] path = new LatLng[]{lastLocation, to};
            final TextView distanceText = (TextView) getView().findViewById(R.id.distance);

            final float metres = LocationUtil.distanceBetween(lastLocation, station.coords);
            distanceText.setText(LocationUtil.formatDistance(metres));
            // walking directions are only requested for nearby stations
            if (metres <= 2000.0F) {
                directionsTask.execute(path);
            } else {
                distanceText.setVisibility(View.VISIBLE);
                hideDistanceProgress();
            }
        }
    }

    /**
     * A back press first collapses an expanded action menu and is consumed. Only a collapsed menu
     * passes it to the base fragment.
     */
    @Override
    public boolean handleBackClick() {
        boolean handled = false;
        if (floatingActionsMenu.getState() == ExpandableFloatingActionButton.State.EXPANDED) {
            floatingActionsMenu.collapse();
            handled = true;
        } else {
            handled = super.handleBackClick();
        }
        return handled;
    }

    @Override
    public void onClick(final View v) {
        // Collapsing first closes the menu and fades its overlay whichever action follows.
        floatingActionsMenu.collapse();

        final NewReservationListener newReservationListener = (NewReservationListener) getActivity();
        switch (v.getId()) {
            case R.id.start_round_trip:
                // A round trip uses this station as both start and end.
                newReservationListener.onRoundTripConfirmed(station, station);
                break;
            case R.id.start_here:
                newReservationListener.onStationFromConfirmed(station, StationsFragment.Style.UNDEFINED);
                break;
            case R.id.end_here:
                newReservationListener.onStationToConfirmed(station);
                break;
            case R.id.open_maps:
                onStartMaps();
                break;
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        station = getArguments().getParcelable(ARG_STATION);
        mode = Mode.valueOf(getArguments().getString(ARG_MODE));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setTitle(R.string.station);
        final View layout = inflater.inflate(R.layout.fragment_car2go_station_details, container, false);

        // The gallery is hidden when the station has no assets list or an empty one.
        if (station.assets == null || station.assets.isEmpty()) {
            layout.findViewById(R.id.gallery).setVisibility(View.GONE);
        } else {
            // Lists.transform gives a view that reads each asset's url when it is accessed, not a
            // copied list.
            final List<String> urls = Lists.transform(station.assets, new Function<StationAsset, String>() {
                @Override
                public String apply(final StationAsset input) {
                    return input.url;
                }
            });

            final ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), urls, this);
            final ViewPager pager = (ViewPager) layout.findViewById(R.id.pager);
            pager.setAdapter(adapter);

            final IndicatorView indicator = (IndicatorView) layout.findViewById(R.id.indicatorView);
            // The indicator follows page changes. Its count and first selection are set by hand
            // because no change event fires for the page shown initially.
            pager.setOnPageChangeListener(indicator);
            indicator.setCount(adapter.getCount());
            indicator.onPageSelected(pager.getCurrentItem());
        }

        floatingActionsMenu = (ExpandableFloatingActionButton) layout.findViewById(R.id.customFloatingActionMenuButton);

        // The overlay covers the content while the menu is expanded. A touch on it collapses the
        // menu instead of reaching the views below.
        final View overlay = layout.findViewById(R.id.overlay);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;
                // checking alpha so that touches are ignored while the overlay is invisible
                if (v.getAlpha() != 0) {
                    floatingActionsMenu.collapse();
                    handled = true;
                }
                return handled;
            }
        });

        // Fades the overlay in and out with the menu state. The alpha check in the overlay's touch
        // listener depends on this.
        floatingActionsMenu.setStateListener(new ExpandableFloatingActionButton.StateListener() {
            @Override
            public void onStateChanged(ExpandableFloatingActionButton.State state) {
                switch (state) {
                    case COLLAPSED: {
                        overlay.animate().alpha(0f);
                        break;
                    }
                    case EXPANDED: {
                        overlay.animate().alpha(1f);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });

        final View open = layout.findViewById(R.id.open_maps);
        open.setOnClickListener(this);

        final View startHere = layout.findViewById(R.id.start_here);
        final View roundTrip = layout.findViewById(R.id.start_round_trip);
        final View endHere = layout.findViewById(R.id.end_here);

        // FROM shows and wires the start and round-trip buttons. TO shows and wires only the end
        // button, and hidden buttons get no listener.
        switch (mode) {
            case FROM:
                startHere.setOnClickListener(this);
                roundTrip.setOnClickListener(this);
                startHere.setVisibility(View.VISIBLE);
                roundTrip.setVisibility(View.VISIBLE);
                endHere.setVisibility(View.GONE);
                break;
            case TO:
                endHere.setOnClickListener(this);
                startHere.setVisibility(View.GONE);
                roundTrip.setVisibility(View.GONE);
                endHere.setVisibility(View.VISIBLE);
                break;
        }

        ((TextView) layout.findViewById(R.id.name)).setText(station.name);

        final TextView openHours = ((TextView) layout.findViewById(R.id.status));
        if (Strings.isNullOrEmpty(station.openHours)) {
            openHours.setVisibility(View.GONE);
        } else {
            openHours.setText(station.openHours);
        }

        final TextView address = ((TextView) layout.findViewById(R.id.address));
        if (Strings.isNullOrEmpty(station.address)) {
            address.setVisibility(View.GONE);
        } else {
            address.setText(station.address);
        }

        // The handler is created on the UI thread, so the callback runs there.
        // hideDistanceProgress's own view check covers the case where the view is destroyed before
        // the 5000 ms pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideDistanceProgress();
            }
        }, LOCATION_TIMEOUT);
        return layout;
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops a running route request from reporting back after the view is torn
        // down. The null check covers a view destroyed before the first onResume.
        if (directionsTask != null) {
            directionsTask.cancel(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onImageClicked(String url, View view) {
        startActivity(FullscreenImageActivity.createIntent(getActivity(), url));
    }

    @Override
    public void onLocation(final LatLng location) {
        lastLocation = location;
        updateRoute();
    }

    /**
     * Stops location fixes while paused; onResume registers again.
     */
    @Override
    public void onPause() {
        ((LocationProvider) getActivity()).unregisterLocationObserver(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The task is created before registering for locations, so a fix delivered during
        // registration finds a non-null task in updateRoute.
        directionsTask = new DirectionsTask(DirectionsTask.TravelMode.WALKING) {
            @Override
            protected void onRoute(Route route) {
                updateDistanceAndMap(route);
            }
        };
        ((LocationProvider) getActivity()).registerLocationObserver(this);
        // Tells the activity each time the fragment resumes which confirmation step, pick-up or
        // drop-off, is current.
        propagateState();
    }
}
