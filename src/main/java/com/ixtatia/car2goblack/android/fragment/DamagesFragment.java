/*
 * Shows the recorded damages of one vehicle, identified by a VIN. The VIN travels in the fragment
 * arguments. Once the service connects, damages are requested for that VIN. The reply arrives as a
 * local broadcast that onDamages renders, swapping the loading indicator for the list. A button in
 * the layout calls support.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.model.Damage;
import com.ixtatia.car2goblack.android.service.Cow;
import com.ixtatia.car2goblack.android.util.IntentUtils;
import com.ixtatia.car2goblack.android.view.DamageView;
import com.google.common.base.Preconditions;

import java.util.ArrayList;

public class DamagesFragment extends BaseFragment {

    /**
     * Arguments key. The value is read back in onCowConnected, so the VIN survives fragment
     * re-creation along with the arguments.
     */
    private static final String ARG_VIN = "ARG_VIN";

    public static DamagesFragment newInstance(final String vin) {

        // A null vin fails here with a NullPointerException carrying this message, before any
        // fragment is created.
        Preconditions.checkNotNull(vin,
                "DamagesFragment needs a vin to be started");

        Bundle args = new Bundle();
        args.putString(ARG_VIN, vin);
        DamagesFragment fragment = new DamagesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCowConnected(final Cow cow) {
        super.onCowConnected(cow);
        // Each new connection sends a fresh request, so a reconnect reloads the list.
        cow.requestDamages(getArguments().getString(ARG_VIN));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {
        setTitle(R.string.damages);
        View v = inflater.inflate(R.layout.fragment_damages, container, false);

        v.findViewById(R.id.damages_contact_support).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        IntentUtils.callSupport(getActivity());

                    }
                });
        return v;
    }

    /**
     * Registered by BaseFragment in onStart because this method is public and annotated. The
     * action must match the one the service broadcasts.
     */
    @ReceiveIntent("action_cow_damages")
    public void
            onDamages(final Intent intent) {
        // A broadcast can arrive while no view exists, before onCreateView or after the view is
        // destroyed. The result is then dropped.
        if (getView() != null) {
            ArrayList<Damage> damages = intent
                    .getParcelableArrayListExtra("extra_damage_list");
            TextView title = (TextView) getView().findViewById(
                    R.id.damages_title);
            // An empty list shows the "no damages" title, while the content area below is still
            // made visible with no rows.
            if (damages.isEmpty()) {
                title.setText(R.string.no_damages);
            } else {
                title.setText(R.string.damages_list_title);
            }
            getView().findViewById(R.id.damages_loading_indicator)
                    .setVisibility(View.GONE);
            getView().findViewById(R.id.damages_content)
                    .setVisibility(View.VISIBLE);
            LinearLayout container = (LinearLayout) getView().findViewById(
                    R.id.damages_list);
            // Clearing first means a repeated broadcast replaces the rows instead of appending
            // duplicates.
            container.removeAllViews();
            for (Damage damage : damages) {
                container.addView(new DamageView(getActivity(), damage));
            }
        }
    }

}
