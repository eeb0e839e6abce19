/*
 * Shows the parking screen by setting its title and inflating a fixed layout, with no data loading
 * or listeners.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtatia.car2goblack.android.R;

/**
 * ParkingFragment.
 */
public class ParkingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title is set each time the view is created, before the layout is inflated.
        setTitle(R.string.parking_screen_title);
        return inflater.inflate(R.layout.fragment_parking, container, false);
    }
}
