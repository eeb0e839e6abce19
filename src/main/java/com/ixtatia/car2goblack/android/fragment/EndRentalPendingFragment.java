/*
 * Shows a pending layout under the end-rental title while ending is in progress, with no logic of
 * its own.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtatia.car2goblack.android.R;

public class EndRentalPendingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.end_rental);
        View rootView = inflater.inflate(R.layout.fragment_pending, container, false);
        return rootView;
    }

}
