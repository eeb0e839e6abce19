/*
 * Shows a static screen from its layout, with a toolbar and up navigation, and newIntent builds
 * the intent that opens it. Driver state changes are ignored here.
 */
package com.ixtatia.car2goblack.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.service.Cow.Reason;

public class NoPlayServicesActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        return new Intent(context, NoPlayServicesActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_play_service_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Left empty, so driver state updates have no effect on this screen.
     */
    @Override
    public void onDriverStateChange(DriverState state, Reason reason) {
    }
}
