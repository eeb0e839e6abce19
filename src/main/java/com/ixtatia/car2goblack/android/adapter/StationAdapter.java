/*
 * Lists stations in a RecyclerView, keeps them sorted by the comparator and reports taps to a
 * SelectionListener. Data arrives through setData and the user's position through
 * updateCurrentLocation; both re-sort the list and refresh it. While a location is known, stations
 * are ordered nearest first and each row shows its formatted distance. Without a location,
 * ordering falls back to city and address and the distance text is cleared.
 */
package com.ixtatia.car2goblack.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.model.Station;
import com.ixtatia.car2goblack.android.util.LocationUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.ViewHolder> {

    final SelectionListener listener;

    /**
     * Sorts by distance when currentLocation is set. On equal distance or no location, it sorts by
     * name if either city is null or empty; otherwise by address when the cities match and both
     * addresses are non-null; otherwise by city. Example: with no location and both cities "Bern",
     * addresses "A St" and "B St" put A first; if either address is null, the city comparison
     * returns 0.
     */
    private Comparator<Station> comparator = new Comparator<Station>() {
        @Override
        public int compare(final Station lhs, final Station rhs) {
            int cmp = 0;
            if (currentLocation != null) {
                // sort by distance, if available
                final float ld = LocationUtil.distanceBetween(currentLocation, lhs.coords);
                final float rd = LocationUtil.distanceBetween(currentLocation, rhs.coords);
                cmp = Float.compare(ld, rd);
            }
            if (cmp != 0)
                return cmp;

            // the case of stations missing city information is unlikely, but still possible
            if (Strings.isNullOrEmpty(lhs.city) || Strings.isNullOrEmpty(rhs.city)) {
                return lhs.name.compareTo(rhs.name);
            }
            // sort by city and address
            if (lhs.city.equals(rhs.city) && lhs.address != null && rhs.address != null) {
                return lhs.address.compareTo(rhs.address);
            } else {
                return lhs.city.compareTo(rhs.city);
            }
        }
    };

    public StationAdapter(final SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Owned by the adapter; setData copies stations into this list instead of keeping the caller's
     * collection.
     */
    List<Station> stations = new ArrayList<>();
    /**
     * Null means the location is unknown; the comparator and onBindViewHolder both read it.
     */
    LatLng currentLocation;

    private void resortStations() {
        Collections.sort(stations, comparator);
        notifyDataSetChanged();
    }

    /**
     * Throws when the list is empty, so callers must check getItemCount first.
     */
    public Station getFirstItem() {
        if (stations.isEmpty())
            throw new RuntimeException("no stations to query from");

        // return first station in sort order, the closest one if the location is known
        return stations.get(0);
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @Override
    public long getItemId(final int position) {
        // The item id is the station's hashCode, not its position.
        return stations.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Station station = stations.get(position);
        holder.address.setText(station.address);
        holder.name.setText(station.name);
        // Distance text is shown only while a location is known, and cleared otherwise.
        if (currentLocation != null) {
            final float distance = LocationUtil.distanceBetween(currentLocation, station.coords);
            holder.distance.setText(LocationUtil.formatDistance(distance));
        } else {
            holder.distance.setText(null);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.station_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The position is read at click time, so a tap maps to whichever station occupies
                // that slot after any re-sort.
                final Station station = stations.get(holder.getPosition());
                listener.onStationSelected(station);
            }
        });
        return holder;
    }

    /**
     * Replaces all earlier stations with the given ones, then sorts them against the current
     * location.
     */
    public void setData(final Collection<Station> stations) {
        this.stations.clear();
        this.stations.addAll(stations);
        resortStations();
        notifyDataSetChanged();
    }

    /**
     * Null is accepted here: sorting then falls back to city and address, and rows drop their
     * distance text.
     */
    public void updateCurrentLocation(final LatLng currentLocation) {
        this.currentLocation = currentLocation;
        resortStations();
    }

    public interface SelectionListener {
        public void onStationSelected(Station station);
    }

    /**
     * Finds the three text views once per inflated row so binding does not search the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView distance;

        final TextView name;

        final TextView address;

        public ViewHolder(final View view) {
            super(view);
            this.distance = (TextView) view.findViewById(R.id.distance);
            this.address = (TextView) view.findViewById(R.id.address);
            this.name = (TextView) view.findViewById(R.id.name);
        }
    }
}
