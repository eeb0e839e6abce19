/*
 * Hosts one damages screen for the vehicle whose vin arrives as an intent extra. createIntent
 * throws NullPointerException through Preconditions when the context or vin is null. onCreate
 * reuses the retained fragment found by its class-name tag after recreation and only creates and
 * adds one when none exists. Driver state changes are ignored, and up navigation behaves like
 * back.
 */
package com.ixtatia.car2goblack.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.fragment.DamagesFragment;
import com.ixtatia.car2goblack.android.service.Cow;
import com.google.common.base.Preconditions;

public class DamagesActivity extends BaseActivity {

    private static final String EXTRA_VIN = "EXTRA_VIN";

    public static Intent createIntent(Context context, String vin) {
        Preconditions.checkNotNull(context, "DamagesActivity needs a context to be started");
        Preconditions.checkNotNull(vin, "DamagesActivity needs a vin to be started");
        Intent intent = new Intent(context, DamagesActivity.class);
        intent.putExtra(EXTRA_VIN, vin);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_damages);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        DamagesFragment damagesFragment = (DamagesFragment) getSupportFragmentManager().findFragmentByTag(DamagesFragment.class.getSimpleName());
        // The fragment is retained, so on recreation the lookup finds it and the vin extra is not
        // read again.
        if (damagesFragment == null) {
            damagesFragment = DamagesFragment.newInstance(getIntent().getStringExtra(EXTRA_VIN));
            damagesFragment.setRetainInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.container, damagesFragment, DamagesFragment.class.getSimpleName()).commit();
        }

    }

    /**
     * Left empty because this screen does not react to driver state.
     */
    @Override
    public void onDriverStateChange(DriverState driverState, Cow.Reason reason) {
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
