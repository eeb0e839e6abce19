/*
 * Shows one reservation passed in through the intent and lets the user cancel it. The details
 * fragment is added only on first creation. The cancel menu item opens a confirm dialog, whose yes
 * button shows a non-cancelable wait dialog and asks cow to cancel the reservation. The result
 * arrives in onUpdateReservations, which closes the screen once the reservation is no longer
 * listed and then dismisses the wait dialog. Dialogs are found again by their tags, so the tag
 * constants tie together showing, dismissing and the resume check.
 */
package com.ixtatia.car2goblack.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.fragment.ReservationDetailsFragment;
import com.ixtatia.car2goblack.android.listener.ReservationListener;
import com.ixtatia.car2goblack.android.model.Reservation;
import com.ixtatia.car2goblack.android.service.Cow;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.Collection;

public class ReservationActivity extends BaseActivity implements DialogInterface.OnClickListener, ReservationListener {

    /**
     * Intent extra key under which callers pass the Parcelable reservation; it is reused when
     * forwarding the reservation to CarActivity.
     */
    public static final String EXTRA_RESERVATION = "reservation";
    /**
     * Fragment manager tags; onResume and onUpdateReservations look up the wait dialog by
     * DIALOG_WAIT, so the tag used to show it and the tag used to find it must match.
     */
    private static final String DIALOG_CONFIRM = "dialog-confirm";
    private static final String DIALOG_WAIT = "dialog-wait";

    private void onCancel() {
        // The wait dialog goes up before the cancel request, so it is already registered when
        // onUpdateReservations looks it up by tag.
        final DialogFragment progressDialog = new WaitDialogFragment();
        progressDialog.show(getSupportFragmentManager(), DIALOG_WAIT);
        cow.cancelReservation(reservation);
    }

    private void onConfirmCancel() {
        final DialogFragment cancelDialog = new ConfirmDialogFragment();
        cancelDialog.show(getSupportFragmentManager(), DIALOG_CONFIRM);
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Only the yes button starts the cancel; the no button matches no case, and the
        // AlertDialog closes on its own.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                onCancel();
                break;
        }

    }

    /**
     * Read from the intent on every creation, including recreation, and used by the cancel,
     * vehicle and update paths.
     */
    private Reservation reservation;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Must be set before the details fragment is created, since the fragment is built from
        // this reservation. On recreation the fragment manager restores the fragment.
        reservation = getIntent().getParcelableExtra(EXTRA_RESERVATION);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    ReservationDetailsFragment.newInstance(this.reservation)).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.reservation, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDriverStateChange(final DriverState driverState, final Cow.Reason reason) {
        // not interested
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cancel:
                onConfirmCancel();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wait dialog is only shown by onCancel, so finding it here means a cancel was already
        // under way; the screen closes rather than showing it again.
        if (getSupportFragmentManager().findFragmentByTag(DIALOG_WAIT) != null)
            finish();
    }

    @Override
    public void onSelectVehicle() {
        final Intent intent = new Intent(this, CarActivity.class);
        // The vehicle screen receives the same reservation under the same extra key.
        intent.putExtra(EXTRA_RESERVATION, reservation);
        startActivity(intent);
    }

    @Override
    public void onUpdateReservations(final Collection<Reservation> reservations) {
        super.onUpdateReservations(reservations);

        // A null collection is ignored entirely: the screen stays open and any wait dialog stays
        // up.
        if (reservations != null) {
            // Maps each reservation to its id and checks whether this reservation's id is among
            // them; with listed ids 5 and 7 and our id 9 the check fails and the activity
            // finishes.
            if (!Collections2.transform(reservations, new Function<Reservation, Long>() {
                @Override
                public Long apply(final Reservation reservation) {
                    return reservation.reservationId;
                }
            }).contains(reservation.reservationId)) {
                // We need to go home, our reservation was canceled
                finish();
            }
            // The wait dialog is dismissed after any non-null update, whether or not the
            // reservation is still listed.
            final DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag(DIALOG_WAIT);
            if (dialog != null)
                dialog.dismiss();
        }
    }

    /**
     * Dialog fragments are public static classes, as the fragment manager recreates them by class.
     */
    public static class WaitDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage(getString(R.string.reservation_cancel_progress));
            dialog.setIndeterminate(true);
            // Set on the fragment rather than the dialog, so a back press or an outside touch
            // cannot close it while the cancel request is pending.
            setCancelable(false);
            return dialog;
        }
    }

    public static class ConfirmDialogFragment extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The cast requires this fragment to be shown from a ReservationActivity, which also
            // acts as the click listener for both buttons.
            final ReservationActivity activity = (ReservationActivity) getActivity();
            return new AlertDialog.Builder(activity)
                    .setTitle(R.string.reservation_cancel_progress)
                    .setMessage(R.string.reservation_cancel_question)
                    .setPositiveButton(R.string.yes, activity)
                    .setNegativeButton(R.string.no, activity)
                    .create();
        }
    }
}
