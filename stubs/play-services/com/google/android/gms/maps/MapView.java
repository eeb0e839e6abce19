/*
 * Stand-in for Google Play services' MapView (a renderer, not rebuilt here): a plain view that
 * places each marker's button by its position within the bounds of all markers, with no map
 * tiles.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.HashMap;
import java.util.Map;

public class MapView extends ViewGroup {

    private final GoogleMap map = new GoogleMap(this);
    private final Map<View, LatLng> positions = new HashMap<>();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoogleMap getMap() {
        return map;
    }

    void addMarkerView(Marker marker) {
        positions.put(marker.getView(), marker.getPosition());
        addView(marker.getView());
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        positions.remove(child);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Markers are placed linearly within the markers' own bounds, not by a map projection or
        // zoom: with longitudes 10 and 20, a marker at 15 gets x = 0.5, and a single marker is
        // centred.
        double south = 90, north = -90, west = 180, east = -180;
        for (LatLng position : positions.values()) {
            south = Math.min(south, position.latitude);
            north = Math.max(north, position.latitude);
            west = Math.min(west, position.longitude);
            east = Math.max(east, position.longitude);
        }
        for (Map.Entry<View, LatLng> entry : positions.entrySet()) {
            final View view = entry.getKey();
            final double x = east > west ? (entry.getValue().longitude - west) / (east - west) : 0.5;
            final double y = north > south ? (north - entry.getValue().latitude) / (north - south) : 0.5;
            final int left = getPaddingLeft() + (int) (x * (r - l - getPaddingLeft() - getPaddingRight() - view.getMeasuredWidth()));
            final int top = getPaddingTop() + (int) (y * (b - t - getPaddingTop() - getPaddingBottom() - view.getMeasuredHeight()));
            view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
        }
    }
}
