/*
 * Feeds a list with geocoded address results, one line of text per entry. Each entry pairs the
 * label shown with its coordinates, and getItem hands the pair back to whoever reads the
 * selection.
 */
package com.ixtatia.car2goblack.android.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * The addresses an address search found, each with its position.
 */
public class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    private final List<Pair<String, LatLng>> results;

    public SearchResultAdapter(Context context, List<Pair<String, LatLng>> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Pair<String, LatLng> getItem(int position) {
        return results.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // simple_list_item_1 has a TextView as its root, so both a recycled view and a newly
        // inflated one pass this cast.
        final TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(getItem(position).first);
        return view;
    }
}
