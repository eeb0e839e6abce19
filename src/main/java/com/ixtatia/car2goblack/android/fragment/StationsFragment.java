/*
 * Lets the user pick a pick-up or return station from a distance-sorted list or by tapping a map
 * marker, and reports the choice to the host activity. That activity must implement
 * LocationProvider and NewReservationListener. Mode and style come from the arguments; the style
 * later changes through the menu or an address search, and showStyle alone applies it to the list,
 * the map and both marker layers. Stations arrive through onUpdateStations, device positions only
 * between onResume and onPause, and petrol markers from a background task.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.adapter.SearchResultAdapter;
import com.ixtatia.car2goblack.android.adapter.StationAdapter;
import com.ixtatia.car2goblack.android.listener.NewReservationListener;
import com.ixtatia.car2goblack.android.listener.NewReservationListener.ReservationState;
import com.ixtatia.car2goblack.android.map.Layer;
import com.ixtatia.car2goblack.android.model.Filters;
import com.ixtatia.car2goblack.android.model.Petrol;
import com.ixtatia.car2goblack.android.model.Station;
import com.ixtatia.car2goblack.android.provider.FilterProvider.FilterObserver;
import com.ixtatia.car2goblack.android.provider.LocationProvider;
import com.ixtatia.car2goblack.android.provider.LocationProvider.LocationObserver;
import com.ixtatia.car2goblack.android.task.PetrolTask;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The backend's stations, as a list or on the map, to choose the pick-up (FROM) or return (TO)
 * station from. The menu switches the style, searches an address to sort the stations by, and
 * shows the petrol stations on the map.
 */
public class StationsFragment extends BaseFragment implements StationAdapter.SelectionListener,
        GoogleMap.OnMarkerClickListener, LocationObserver, FilterObserver,
        SearchResultsDialogFragment.AddressSelectionListener {

    private static final String ARG_MODE = "mode";
    private static final String ARG_STYLE = "style";
    /**
     * Upper bound on the geocoder matches offered in the results dialog.
     */
    private static final int MAX_ADDRESSES = 5;

    public enum Mode {
        FROM, TO
    }

    /**
     * UNDEFINED is never stored: newInstance turns it into MAP, so the fragment only ever holds
     * MAP or LIST.
     */
    public enum Style {
        MAP, LIST, UNDEFINED
    }

    /**
     * Keeps a station for each marker, so onMarkerClick can turn a tapped marker back into its
     * station.
     */
    private final Layer<Station> stationLayer = new Layer<Station>() {
        @Override
        public Marker render(Station station, boolean visible, GoogleMap map) {
            return map.addMarker(new MarkerOptions().position(station.coords).title(station.name).visible(visible));
        }
    };

    private final Layer<Petrol> petrolLayer = new Layer<Petrol>() {
        @Override
        public Marker render(Petrol petrol, boolean visible, GoogleMap map) {
            return map.addMarker(new MarkerOptions().position(petrol.coords).title(petrol.name).visible(visible));
        }
    };

    /**
     * Only the PETROL entry of this fragment's own filter set is ever read or written.
     */
    private final Filters filters = new Filters(false);
    private StationAdapter adapter;
    private RecyclerView list;
    private MapView mapView;
    private Mode mode;
    private Style style;
    /**
     * Set once an address is chosen; from then on device locations no longer move the point the
     * list is sorted by.
     */
    private LatLng searchedPosition;

    public static StationsFragment newInstance(Mode mode, Style style) {
        final Bundle args = new Bundle();
        args.putSerializable(ARG_MODE, mode);
        // For example, newInstance(TO, UNDEFINED) opens on the map.
        args.putSerializable(ARG_STYLE, style == Style.UNDEFINED ? Style.MAP : style);
        final StationsFragment fragment = new StationsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Requires the arguments that newInstance sets.
        mode = (Mode) getArguments().getSerializable(ARG_MODE);
        style = (Style) getArguments().getSerializable(ARG_STYLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(mode == Mode.FROM ? R.string.select_station_from : R.string.select_station_to);
        final View view = inflater.inflate(R.layout.fragment_stations, container, false);
        adapter = new StationAdapter(this);
        list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        mapView = (MapView) view.findViewById(R.id.map);
        // The marker listener is attached to the map of this view's MapView, so it has to be set
        // again each time the view is created.
        mapView.getMap().setOnMarkerClickListener(this);
        // A new view brings a new MapView, so both layers are reset before any markers are
        // rendered onto it.
        stationLayer.clear();
        petrolLayer.clear();
        // Applies the stored style, so a recreated view keeps the list or map choice made earlier
        // through the menu.
        showStyle();
        return view;
    }

    /**
     * Petrol markers appear only in map style with the filter on; for example, LIST with petrol on
     * hides the map and both layers and shows the list.
     */
    private void showStyle() {
        final boolean map = style == Style.MAP;
        mapView.setVisibility(map ? View.VISIBLE : View.GONE);
        stationLayer.setVisibility(map);
        petrolLayer.setVisibility(map && filters.getFilterValue(Filters.Filter.PETROL));
        list.setVisibility(map ? View.GONE : View.VISIBLE);
    }

    /**
     * While resumed, the fragment receives device locations and tells the activity which selection
     * step is on screen, FROM or TO.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((LocationProvider) getActivity()).registerLocationObserver(this);
        ((NewReservationListener) getActivity()).onReservationStateUpdated(
                mode == Mode.FROM ? ReservationState.SELECT_STATION_FROM : ReservationState.SELECT_STATION_TO);
    }

    /**
     * Unregisters before super.onPause, mirroring the registration in onResume.
     */
    @Override
    public void onPause() {
        ((LocationProvider) getActivity()).unregisterLocationObserver(this);
        super.onPause();
    }

    @Override
    public void onUpdateStations(Collection<Station> stations) {
        // Ignored before onCreateView has built the adapter and map, and for a null collection.
        if (stations != null && adapter != null) {
            adapter.setData(stations);
            // The same collection feeds both the list and the map, so the two stay in step.
            stationLayer.update(stations, mapView.getMap());
        }
    }

    @Override
    public void onLocation(LatLng location) {
        // A searched address stays the point the stations are sorted by.
        if (searchedPosition == null) {
            adapter.updateCurrentLocation(location);
        }
    }

    @Override
    public void onStationSelected(Station station) {
        final NewReservationListener listener = (NewReservationListener) getActivity();
        // FROM also hands over the style showing at that moment; TO passes only the station.
        if (mode == Mode.FROM) {
            listener.onStationFromSelected(station, style);
        } else {
            listener.onStationToSelected(station);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returns true only for station markers, which consumes the tap. Petrol and unknown
        // markers return false, so the map keeps its default behaviour of showing the info window.
        final Station station = stationLayer.getObject(marker);
        if (station != null) {
            onStationSelected(station);
        }
        return station != null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_stations, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Only submitting starts a search; text changes return false, so the SearchView
                // handles them itself.
                searchAddress(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The style item is titled with the style it switches to: in MAP it offers the list.
        menu.findItem(R.id.action_view_style).setTitle(style == Style.MAP ? R.string.view_style_list : R.string.view_style_map);
        menu.findItem(R.id.action_petrol).setChecked(filters.getFilterValue(Filters.Filter.PETROL));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_view_style:
                style = style == Style.MAP ? Style.LIST : Style.MAP;
                showStyle();
                // Rebuilds the menu so that onPrepareOptionsMenu retitles the style item.
                getActivity().invalidateOptionsMenu();
                return true;
            case R.id.action_petrol:
                // The menu toggle builds a changed copy and goes through onFiltersChanged, the
                // same path a filter-provider notification takes, so both update the state, the
                // menu and the markers alike.
                final Filters changed = new Filters(filters);
                changed.setFilter(Filters.Filter.PETROL, !filters.getFilterValue(Filters.Filter.PETROL));
                onFiltersChanged(changed);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onFiltersChanged(Filters newFilters) {
        final boolean petrol = newFilters.getFilterValue(Filters.Filter.PETROL);
        // Copies only PETROL from the incoming filters; any other filter in them is ignored here.
        filters.setFilter(Filters.Filter.PETROL, petrol);
        getActivity().invalidateOptionsMenu();
        if (petrol) {
            // Turning petrol on reloads the petrol stations every time. The result arrives later
            // and is rendered only while a map view exists; showStyle then gives the new markers
            // the right visibility.
            new PetrolTask(getActivity()) {
                @Override
                protected void onPetrolStations(Set<Petrol> petrols) {
                    if (mapView != null) {
                        petrolLayer.update(petrols, mapView.getMap());
                        showStyle();
                    }
                }
            }.execute();
        } else {
            // Turning petrol off only hides the existing petrol markers through showStyle; they
            // stay in the layer.
            showStyle();
        }
    }

    /**
     * Looks the address up with the platform's geocoder and offers what it finds.
     */
    final void searchAddress(String query) {
        // The listener form of getFromLocationName returns at once and may report on another
        // thread, hence the hop to the UI thread before touching views.
        new Geocoder(getActivity()).getFromLocationName(query, MAX_ADDRESSES, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(final List<Address> addresses) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAddresses(addresses);
                    }
                });
            }

            @Override
            public void onError(String errorMessage) {
                // A failed lookup is shown like an empty result, so the user still gets the
                // dialog, with no entries.
                onGeocode(Collections.<Address>emptyList());
            }
        });
    }

    private void showAddresses(List<Address> addresses) {
        // The answer can arrive after the fragment has left its activity, and then there is no
        // fragment manager to show a dialog with.
        if (!isAdded()) {
            return;
        }
        final List<Pair<String, LatLng>> results = new ArrayList<>();
        for (Address address : addresses) {
            // Addresses without coordinates are dropped, so the dialog may list fewer than
            // MAX_ADDRESSES entries, or none.
            if (address.hasLatitude() && address.hasLongitude()) {
                // Only the first address line becomes the label.
                results.add(Pair.create(address.getAddressLine(0), new LatLng(address.getLatitude(), address.getLongitude())));
            }
        }
        final SearchResultsDialogFragment dialog = new SearchResultsDialogFragment();
        dialog.setListAdapter(new SearchResultAdapter(getActivity(), results));
        // This fragment, which implements the dialog's AddressSelectionListener, is set as its
        // target.
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), SearchResultsDialogFragment.class.getSimpleName());
    }

    /**
     * The stations are listed nearest to the chosen address first.
     */
    @Override
    public void onAddressSelect(String address, LatLng position) {
        // Kept so that later onLocation calls cannot override it. The view then switches to the
        // list, where the new order is visible.
        searchedPosition = position;
        adapter.updateCurrentLocation(position);
        style = Style.LIST;
        showStyle();
        getActivity().invalidateOptionsMenu();
    }
}
