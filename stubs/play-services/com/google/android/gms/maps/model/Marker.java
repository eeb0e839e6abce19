/*
 * Stand-in for Google Play services' Marker: a marker of the maps stand-in, shown by its map view
 * as a labelled button at its position.
 */
package com.google.android.gms.maps.model;

import android.view.View;
import android.widget.TextView;

public final class Marker {

    private final LatLng position;
    private final TextView view;

    public Marker(MarkerOptions options, TextView view) {
        this.position = options.position;
        this.view = view;
        view.setText(options.title);
        setVisible(options.visible);
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        // An unset title reads back empty here; the library gives null.
        return view.getText().toString();
    }

    public TextView getView() {
        return view;
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }

    public void remove() {
        if (view.getParent() != null) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
