/*
 * Lists the vehicles at one station, sorted by plate, with a search box that filters them by part
 * of the plate. When the service connection arrives, the fragment asks it for this station's
 * vehicles. The update callback looks the station up by id, swaps the progress view for the list
 * and hands the vehicles to the adapter. The adapter keeps a sorted full list and rebuilds the
 * shown list from the current filter inside notifyDataSetChanged, so setFilter and setVehicles
 * only take effect once that is called. Tapping a row passes the vehicle to the activity, which
 * must implement RentalListener.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.listener.RentalListener;
import com.ixtatia.car2goblack.android.model.Station;
import com.ixtatia.car2goblack.android.model.Vehicle;
import com.ixtatia.car2goblack.android.service.Cow;
import com.ixtatia.car2goblack.android.util.CarUtils;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Vehicles at this station
 */
public class StationVehiclesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Station.
     */
    public static final String ARG_STATION = "station";

    /**
     * Created with the fragment rather than the view, so it keeps its data across view recreation;
     * onViewCreated attaches it to the list.
     */
    final VehicleAdapter adapter = new VehicleAdapter();

    @Override
    protected void onCowConnected(Cow cow) {
        super.onCowConnected(cow);
        Station station = getArguments().getParcelable(ARG_STATION);
        // The result comes back later through onUpdateStationVehicles, not from this call.
        cow.requestVehiclesForStation(station);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.station_vehicles, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Submit and text change both refilter at once, so results narrow as the user types.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                adapter.setFilter(query);
                adapter.notifyDataSetChanged();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.setFilter(newText);
                adapter.notifyDataSetChanged();
                return true;
            }
        });
        searchView.setQueryHint(getString(R.string.type_plate));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        setTitle(R.string.mobility_cars);
        View view = inflater.inflate(R.layout.fragment_car2go_station_vehicles, container, false);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Read from the adapter's filtered list, so the position matches the row the user sees.
        Vehicle vehicle = (Vehicle) parent.getAdapter().getItem(position);
        RentalListener listener = (RentalListener) getActivity();
        listener.onVehicleSelected(vehicle);
    }

    @Override
    public void onUpdateStationVehicles(LongSparseArray<List<Vehicle>> vehiclesInStations) {
        super.onUpdateStationVehicles(vehiclesInStations);
        Station station = getArguments().getParcelable(ARG_STATION);
        // Results are keyed by station id. With no entry for this station, the progress view stays
        // and the list is left unchanged.
        List<Vehicle> vehicles = vehiclesInStations.get(station.id);
        if (vehicles != null && getView() != null) {
            getView().findViewById(android.R.id.progress).setVisibility(View.GONE);
            getView().findViewById(android.R.id.list).setVisibility(View.VISIBLE);
            adapter.setVehicles(vehicles);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final ListView listView = (ListView) view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setEmptyView(view.findViewById(android.R.id.empty));
    }


    class VehicleAdapter extends BaseAdapter {

        /**
         * vehicles is what the list shows; unfiltered is the full sorted set that each filter pass
         * is built from.
         */
        private List<Vehicle> vehicles = Lists.newArrayList();
        private List<Vehicle> unfiltered = Lists.newArrayList();
        private String filter = "";

        final void setFilter(String query) {
            this.filter = query;
        }

        final void setVehicles(final List<Vehicle> vehiclesIn) {
            // The list is kept by reference and sorted in place, so the caller's list is reordered
            // too.
            unfiltered = vehiclesIn;
            sort();
        }

        private void sort() {
            Collections.sort(unfiltered, new Comparator<Vehicle>() {
                @Override
                public int compare(Vehicle lhs, Vehicle rhs) {
                    // String.compareTo is case-sensitive, so an uppercase plate such as "Z1" sorts
                    // before a lowercase one such as "a1".
                    return lhs.plate.compareTo(rhs.plate);
                }
            });
        }

        @Override
        public int getCount() {
            return vehicles.size();
        }

        @Override
        public Vehicle getItem(int position) {
            return vehicles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids come from the vehicle's hashCode, not from its position.
            return vehicles.get(position).hashCode();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;

            // Inflates a row only when no recycled one is offered.
            if (convertView == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.item_vehicle, parent, false);
            }

            Vehicle vehicle = vehicles.get(position);
            ((TextView) view.findViewById(R.id.plate)).setText(vehicle.plate);
            ((TextView) view.findViewById(R.id.range)).setText(getString(R.string.range_format, CarUtils.range(vehicle)));
            return view;
        }

        @Override
        public void notifyDataSetChanged() {
            // An empty filter shows everything. The shown list is then a fresh copy, so clearing
            // it on a later filtered pass never empties unfiltered.
            boolean noFilter = filter.equals("");
            if (noFilter) {
                this.vehicles = Lists.newArrayList(unfiltered);
            } else {
                this.vehicles.clear();
                for (final Vehicle vehicle : unfiltered) {
                    // Case-insensitive substring match: filter "ab" matches plate "XAB-12". The
                    // fixed English locale keeps lowercasing the same whatever the device locale.
                    boolean matches = vehicle.plate.toLowerCase(Locale.ENGLISH).indexOf(filter.toLowerCase(Locale.ENGLISH)) >= 0;
                    if (matches) {
                        vehicles.add(vehicle);
                    }
                }
            }
            super.notifyDataSetChanged();
        }
    }



}
