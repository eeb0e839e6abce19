/*
 * Feeds a spinner with every constant returned by CowLocation.values(), showing each one's string
 * resource. The closed spinner view and the drop-down rows are both built by adaptView and differ
 * only in the platform layout they inflate.
 */
package com.ixtatia.car2goblack.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.util.CowLocation;

public class CowLocationAdapter extends ArrayAdapter<CowLocation> {
    public CowLocationAdapter(final Context context) {
        // Layout id 0 is passed because the superclass never inflates here; adaptView chooses the
        // layout itself.
        super(context, 0, CowLocation.values());
    }

    /**
     * Reuses a recycled view when one is given, otherwise inflates the requested layout. That
     * layout must contain android.R.id.text1, which receives the location's resourceId as a string
     * resource.
     */
    private View adaptView(final int position, final View v, final ViewGroup parent, final int layoutResId) {
        final View view;
        if (v == null)
            view = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
        else
            view = v;
        final CowLocation location = getItem(position);
        final TextView textView = (TextView) view.findViewById(android.R.id.text1);
        textView.setText(location.resourceId);
        return view;
    }

    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {
        return adaptView(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        return adaptView(position, convertView, parent, android.R.layout.simple_spinner_item);
    }
}
