/*
 * Stand-in for Google Play services' GoogleMap: keeps its markers in its MapView, which draws
 * each as a labelled button; a tap on one goes to the marker click listener.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class GoogleMap {

    private final MapView mapView;
    private OnMarkerClickListener markerClickListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public Marker addMarker(MarkerOptions options) {
        final TextView view = new TextView(mapView.getContext());
        view.setBackgroundResource(android.R.drawable.btn_default_small);
        final Marker marker = new Marker(options, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (markerClickListener != null) {
                    // The return value is ignored; the library runs its default behaviour when it
                    // is false.
                    markerClickListener.onMarkerClick(marker);
                }
            }
        });
        mapView.addMarkerView(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
