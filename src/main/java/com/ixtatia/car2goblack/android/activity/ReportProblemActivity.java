/*
 * Shows a free-text form whose button sends the message through the inherited cow service,
 * confirms with a toast and closes the screen. The activity itself is the button's click listener,
 * registered in onCreate.
 */
package com.ixtatia.car2goblack.android.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.service.Cow.Reason;
import com.ixtatia.car2goblack.android.util.ToastUtils;

public class ReportProblemActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // The text is sent as typed, and an empty message is passed on unchanged.
        String message = ((EditText) findViewById(R.id.message)).getText().toString();
        cow.reportProblem(message);
        // The success toast is shown as soon as reportProblem returns, and the activity closes
        // right after it.
        ToastUtils.show(this, R.string.success_problem_report_sent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_problem_activity);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        findViewById(R.id.report_problem_report).setOnClickListener(this);
    }

    /**
     * Left empty, so driver state updates do not affect the form.
     */
    @Override
    public void onDriverStateChange(DriverState state, Reason reason) {
    }
}
