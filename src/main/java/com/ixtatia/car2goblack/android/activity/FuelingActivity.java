/*
 * Hosts a single fueling fragment under the tag "fueling" and ignores driver state changes.
 */
package com.ixtatia.car2goblack.android.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.fragment.FuelingFragment;
import com.ixtatia.car2goblack.android.service.Cow;

public class FuelingActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fueling);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Looking up the tag first means recreation reuses the retained fragment instead of adding
        // a second copy to the container.
        FuelingFragment fuelingFragment = (FuelingFragment) getSupportFragmentManager().findFragmentByTag("fueling");
        if (fuelingFragment == null) {
            fuelingFragment = new FuelingFragment();
            fuelingFragment.setRetainInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fuelingFragment, "fueling").commit();
        }
    }

    @Override
    public void onDriverStateChange(DriverState driverState, Cow.Reason reason) {
    }
}
