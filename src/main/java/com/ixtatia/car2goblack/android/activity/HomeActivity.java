/*
 * Hosts the reservation list and routes its choices and the menu to other screens. On a fresh
 * creation it adds the list fragment and, when the preference flag is absent, opens the sundown
 * notice on top. Choosing a reservation passes the whole object as a parcelable extra. Logging out
 * goes through the authenticator, and once that completes the inherited cow field is asked to
 * reconnect.
 */
package com.ixtatia.car2goblack.android.activity;

import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.ixtatia.authlib.UnifiedAccountAuthenticator;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.fragment.ReservationListFragment;
import com.ixtatia.car2goblack.android.model.Reservation;
import com.ixtatia.car2goblack.android.service.Cow.Reason;
import com.ixtatia.car2goblack.android.util.SharedPreferenceWrapper;
import com.prironia.common.driver.DriverState;

/**
 * The launcher: the driver's reservations, with the way to a new one, a problem report and
 * sign-out. On every start of the app (Application clears the notice's flag) it shows the sundown
 * notice, and sign-in waits until that notice has been seen.
 */
public class HomeActivity extends BaseActivity implements ReservationListFragment.ReservationSelectionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Only on a fresh start: after a recreation the fragment manager restores the list itself,
        // and adding it again would stack a second copy; the notice check is skipped then too.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, ReservationListFragment.newInstance()).commit();
            if (!new SharedPreferenceWrapper(this).contains("SUNDOWN_MESSAGE_SHOWN")) {
                startActivity(SundownMessageActivity.createIntent(this));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_send_feedback) {
            startActivity(new Intent(this, ReportProblemActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_logout) {
            // Logout is asynchronous; the callback runs after the account manager has finished,
            // and the null check covers a cow field that was never set.
            new UnifiedAccountAuthenticator(this).logout(new AccountManagerCallback<Boolean>() {
                @Override
                public void run(AccountManagerFuture<Boolean> future) {
                    if (cow != null) {
                        cow.reconnect();
                    }
                }
            });
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateReservationSelected() {
        startActivity(new Intent(this, NewReservationActivity.class));
    }

    @Override
    public void onReservationSelected(Reservation reservation) {
        // Reservation is Parcelable, so the complete object travels in the intent, not just its
        // id.
        startActivity(new Intent(this, ReservationActivity.class).putExtra(ReservationActivity.EXTRA_RESERVATION, reservation));
    }

    @Override
    public void onDriverStateChange(DriverState driverState, Reason reason) {
    }
}
