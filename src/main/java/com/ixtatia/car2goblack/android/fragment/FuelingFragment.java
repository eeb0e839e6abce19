/*
 * Displays fueling details for the connected car. When BaseFragment reports a connected Cow, the
 * fragment asks it for fueling info. The reply arrives as an intent with action
 * action_cow_fuel_info and is routed to onFuelingInfo. That method writes the fuel type, level,
 * mileage, the card PIN digit by digit, and the gas-station text from the legal config into the
 * layout's text views.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.service.Cow;
import com.ixtatia.car2goblack.android.util.LegalConfig;

/**
 * FuelingFragment.
 */
public class FuelingFragment extends BaseFragment {

    @Override
    public void onCowConnected(Cow cow) {
        super.onCowConnected(cow);
        // Calls super first, then requests the data that onFuelingInfo will later display.
        cow.requestFuelingInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fueling, container, false);
    }

    @ReceiveIntent("action_cow_fuel_info")
    public void onFuelingInfo(Intent intent) {

        // A reply can arrive while no view exists, and in that case the update is skipped.
        if (getView() != null) {
            String fuelType = intent.getStringExtra("extra_fuel_type");
            TextView textViewFuelType = (TextView) getView().findViewById(R.id.textview_fueling_type);
            textViewFuelType.setText(fuelType);

            // A missing extra falls back to -1, which shows as "-1 %"; mileage below is handled
            // the same way.
            int fuelLevel = intent.getIntExtra("extra_fuel_level", -1);
            TextView textViewFuelLevel = (TextView) getView().findViewById(R.id.textview_fueling_level);
            textViewFuelLevel.setText(fuelLevel + " %");

            int fuelMillage = intent.getIntExtra("extra_fuel_millage", -1);
            TextView textViewFuelMillage = (TextView) getView().findViewById(R.id.textview_fueling_millage);
            textViewFuelMillage.setText(fuelMillage + " km");

            // The card PIN is spread over four views, one character each, so it must be non-null
            // and at least four characters long or substring throws.
            String cardPin = intent.getStringExtra("extra_card_pin");
            TextView pinTextView1 = (TextView) getView().findViewById(R.id.textview_fueling_card_pin_1);
            pinTextView1.setText(cardPin.substring(0, 1));

            TextView pinTextView2 = (TextView) getView().findViewById(R.id.textview_fueling_card_pin_2);
            pinTextView2.setText(cardPin.substring(1, 2));

            TextView pinTextView3 = (TextView) getView().findViewById(R.id.textview_fueling_card_pin_3);
            pinTextView3.setText(cardPin.substring(2, 3));

            TextView pinTextView4 = (TextView) getView().findViewById(R.id.textview_fueling_card_pin_4);
            pinTextView4.setText(cardPin.substring(3, 4));

            TextView textViewGasStations = (TextView) getView().findViewById(R.id.textview_fueling_gas_stations);
            // The gas-station text comes from the config for the current environment, not from the
            // intent.
            LegalConfig legalConfig = LegalConfig.forCurrentEnvironment(getActivity());
            textViewGasStations.setText(legalConfig.getGasStations());
        }
    }
}
