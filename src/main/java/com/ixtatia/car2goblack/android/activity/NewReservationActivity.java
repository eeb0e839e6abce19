/*
 * Drives a multi-step reservation inside one fragment container: start station, its confirmation,
 * destination, dates, a details confirmation, then driver account and PIN, after which a
 * reservation request goes to the inherited cow service. Each fragment reports back through a
 * listener callback, which stores the choice on the activity and opens the next step. The start
 * station may come from a Station extra, an id extra or a view deep link, and ids are resolved
 * only once onUpdateStations delivers the station list. Choices survive recreation through
 * onSaveInstanceState, and the outcome arrives as a broadcast handled in onIntent.
 */
package com.ixtatia.car2goblack.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prironia.android.cow.model.DriverAccountParcelable;
import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.fragment.AccountsDialogFragment;
import com.ixtatia.car2goblack.android.fragment.AccountsDialogFragment.AccountSelectionListener;
import com.ixtatia.car2goblack.android.fragment.DatePickerFragment;
import com.ixtatia.car2goblack.android.fragment.EnterPinFragment;
import com.ixtatia.car2goblack.android.fragment.NoAccountsDialogFragment;
import com.ixtatia.car2goblack.android.fragment.ReservationDetailsFragment;
import com.ixtatia.car2goblack.android.fragment.StationDetailsFragment;
import com.ixtatia.car2goblack.android.fragment.StationsFragment;
import com.ixtatia.car2goblack.android.fragment.StationsFragment.Mode;
import com.ixtatia.car2goblack.android.fragment.StationsFragment.Style;
import com.ixtatia.car2goblack.android.listener.NewReservationListener;
import com.ixtatia.car2goblack.android.listener.NewReservationListener.ReservationState;
import com.ixtatia.car2goblack.android.model.ReservationRequest;
import com.ixtatia.car2goblack.android.model.Station;
import com.ixtatia.car2goblack.android.service.Cow.Reason;
import com.ixtatia.car2goblack.android.ui.DefaultFabController;
import com.ixtatia.car2goblack.android.ui.FabController;
import com.ixtatia.car2goblack.android.ui.FabController.Position;
import com.ixtatia.car2goblack.android.util.AccountUtils;
import com.ixtatia.car2goblack.android.util.LogUtil;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;

import java.util.Collection;

public class NewReservationActivity extends BaseActivity implements AccountSelectionListener, NewReservationListener,
        FabController {

    /**
     * Key of the Style extra. It is also reused as the bundle key when saving state.
     */
    public static final String INTENT_EXTRA_VIEW_STYLE = "extra_view_style";

    public static final String INTENT_EXTRA_STATION_FROM = "extra_customer_station";

    /**
     * Carries a bare station id that must still be looked up in the station list.
     */
    public static final String INTENT_EXTRA_STATION_FROM_ID = "INTENT_EXTRA_STATION_FROM_ID";

    /**
     * Stays null until the first non-null account update arrives. Null means the accounts are not
     * loaded yet, which triggers a request when the service connects.
     */
    private DriverAccountParcelable[] accounts;

    /**
     * Station id waiting to be resolved against the station list. Null or 0 means nothing is
     * pending, and it is cleared once it has been resolved.
     */
    Long stationId;

    private DriverAccountParcelable selectedAccount;

    private Station stationFrom;

    private Station stationTo;

    /**
     * Stays null until chosen. onReservationStateUpdated resets it when the user goes back to an
     * earlier step.
     */
    private Time dateFrom;

    private Time dateUntil;

    /**
     * Non-cancelable dialog shown while a reservation request is in flight.
     */
    private ProgressDialog progressDialog;

    private FabController fabController;

    private StationsFragment.Style viewStyle;

    /**
     * Uses the last path segment as the id, so a path ending in "/42" yields 42. A missing or
     * non-numeric segment raises NumberFormatException and yields 0, which onUpdateStations treats
     * as nothing to resolve.
     */
    private static long fromUri(Uri uri) {
        LogUtil.d("Received a deeplink to a station. uri: " + uri);
        String stationIdString = uri.getLastPathSegment();
        long stationId = 0l;
        try {
            stationId = Long.valueOf(stationIdString);
        } catch (NumberFormatException e) {
            LogUtil.w("Could not parse the station id of the intent. stationId: " + stationIdString);
        }
        return stationId;
    }

    private void openFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        ViewGroup fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
        // An empty container means this is the first step. It is added without a back-stack entry,
        // so pressing back there leaves the activity.
        if (fragmentContainer.getChildCount() == 0) {
            transaction.add(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        } else {
            // Later steps replace the current one and are pushed onto the back stack, so back
            // returns to the previous step with the slide-out animation.
            transaction.addToBackStack(null);
            transaction.setCustomAnimations(
                    // enter
                    R.animator.slide_in_from_bottom,
                    // exit
                    R.animator.no_animation,
                    // pop enter
                    R.animator.no_animation,
                    // pop exit
                    R.animator.slide_out_to_bottom);
            // Tagging by simple class name lets onIntent find the PIN fragment with
            // findFragmentByTag.
            transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    private void updateToolbarVisibility(ReservationState state) {
        // The toolbar container is visible in every state except CONFIRM_RESERVATION, where it is
        // removed from the layout.
        boolean hide = !ReservationState.CONFIRM_RESERVATION.equals(state);
        View toolbar = findViewById(R.id.reservation_toolbar_container);
        if (hide) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        // The labels fall back to prompt texts while a station is still unset.
        if (stationFrom != null) {
            ((TextView) findViewById(R.id.station_from)).setText(stationFrom.name);
        } else {
            ((TextView) findViewById(R.id.station_from)).setText(getString(R.string.fab_select_location));
        }
        if (stationTo != null) {
            ((TextView) findViewById(R.id.station_to)).setText(stationTo.name);
        } else {
            ((TextView) findViewById(R.id.station_to)).setText(getString(R.string.select_station_to));
        }
    }

    @Override
    public void bindFab(com.ixtatia.car2goblack.android.ui.FabController.OnClickListener listener) {
        // Delegates to the controller built at the end of onCreate, so this must not be called
        // before onCreate has run.
        fabController.bindFab(listener);
    }

    @Override
    public void hideFab() {
        fabController.hideFab();
    }

    @Override
    public void onAccountSelected(DriverAccountParcelable account) {
        selectedAccount = account;
        openFragment(EnterPinFragment.newInstance());
    }

    @Override
    public void onConfirmReservation() {
        // Nothing happens while accounts are still unloaded. With several accounts the user picks
        // one in a dialog, with none a dialog says so, and a single account is used directly.
        if (accounts != null) {
            if (accounts.length > 1) {
                AccountsDialogFragment.newInstance(accounts).show(getSupportFragmentManager(), null);
            } else if (accounts.length == 0) {
                NoAccountsDialogFragment.newInstance().show(getSupportFragmentManager(), null);
            } else {
                onAccountSelected(accounts[0]);
            }
        }
    }

    @Override
    protected void onCowConnected() {
        super.onCowConnected();
        // Accounts are requested only while none have been received yet.
        if (accounts == null) {
            cow.requestAccounts();
        }
    }

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish() only schedules closing, so the rest of onCreate still runs and builds the
        // layout.
        if (!AccountUtils.isAnyAccount(this)) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }
        setContentView(R.layout.activity_new_reservation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // On a fresh start the source of the start station is chosen in this priority order. Only
        // the last branch opens a fragment immediately, and both id branches wait for
        // onUpdateStations.
        if (savedInstanceState == null) {
            if (getIntent().hasExtra(INTENT_EXTRA_VIEW_STYLE)) {
                viewStyle = (StationsFragment.Style) getIntent().getSerializableExtra(INTENT_EXTRA_VIEW_STYLE);
            } else {
                viewStyle = Style.MAP;
            }
            if (getIntent().hasExtra(INTENT_EXTRA_STATION_FROM)) {
                onStationFromSelected((Station) getIntent().getParcelableExtra(INTENT_EXTRA_STATION_FROM),
                        viewStyle);
            } else if (getIntent().hasExtra(INTENT_EXTRA_STATION_FROM_ID)) {
                stationId = getIntent().getLongExtra(INTENT_EXTRA_STATION_FROM_ID, 0l);
            } else if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
                stationId = fromUri(getIntent().getData());
            } else {
                openFragment(StationsFragment.newInstance(Mode.FROM, viewStyle));
            }
        } else {
            // On recreation the framework restores the fragments, so only the activity's own
            // choices are read back, using the same keys as onSaveInstanceState.
            viewStyle = (Style) savedInstanceState.getSerializable(INTENT_EXTRA_VIEW_STYLE);
            stationFrom = (Station) savedInstanceState.getParcelable("station-from");
            stationTo = (Station) savedInstanceState.getParcelable("station-to");
            selectedAccount = savedInstanceState.getParcelable("selected-account");
            if (savedInstanceState.containsKey("station-id")) {
                stationId = savedInstanceState.getLong("station-id");
            }
            if (savedInstanceState.containsKey("date-from")) {
                dateFrom = new Time();
                dateFrom.parse(savedInstanceState.getString("date-from"));
            }
            if (savedInstanceState.containsKey("date-until")) {
                dateUntil = new Time();
                dateUntil.parse(savedInstanceState.getString("date-until"));
            }
        }
        // Created last. The FAB methods dereference it.
        fabController = new DefaultFabController(findViewById(R.id.fab_container));
    }

    @Override
    public void onDateFromSelected(Time dateFrom) {
        this.dateFrom = dateFrom;
        // Both stations must already be set here, or reading their ids throws.
        openFragment(DatePickerFragment.newInstance(stationFrom.id, stationTo.id, this.dateFrom));
    }

    @Override
    public void onDateUntilSelected(Time dateUntil) {
        this.dateUntil = dateUntil;
        // CONFIRM_RESERVATION clears nothing, so both dates survive. It also hides the toolbar
        // before the details fragment appears.
        onReservationStateUpdated(ReservationState.CONFIRM_RESERVATION);
        openFragment(ReservationDetailsFragment.newInstance(stationFrom, stationTo, dateFrom, this.dateUntil));
    }

    @Override
    public void onDriverStateChange(DriverState state, Reason reason) {
        // Accounts are requested again once a driver state is known and no accounts have been
        // loaded.
        if (state != null && (accounts == null || accounts.length == 0)) {
            cow.requestAccounts();
        }
    }

    @Override
    public void onIntent(Intent intent) {
        super.onIntent(intent);
        // Only the reservation response broadcast is handled. Success closes the flow, and failure
        // empties the PIN field if the PIN fragment is showing so the user can try again.
        if (intent.getAction().equals("action_cow_reservation_response")) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            boolean successful = intent.getBooleanExtra("extra_reservation_successful", false);
            if (successful) {
                finish();
            } else {
                EnterPinFragment fragment = (EnterPinFragment) getSupportFragmentManager().findFragmentByTag(
                        EnterPinFragment.class.getSimpleName());
                if (fragment != null && fragment.isVisible()) {
                    fragment.clearPin();
                }
            }
        }
    }

    @Override
    public void onPinEntered(String pin) {
        // The dialog cannot be cancelled, so it blocks the screen until onIntent or onResume
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.reservation_in_progress));
        progressDialog.show();

        // Needs both stations, both dates and selectedAccount set. A null selectedAccount throws
        // here.
        ReservationRequest request = new ReservationRequest(dateFrom, dateUntil, stationFrom, stationTo, pin,
                selectedAccount.getDriverAccountId());
        cow.requestReservation(request);
        // Pops the most recent back-stack entry after sending the request.
        getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onReservationStateUpdated(ReservationState state) {
        // Cases fall through on purpose: returning to a step clears that step's data and
        // everything after it. For example, SELECT_STATION_TO clears stationTo, dateFrom and
        // dateUntil but keeps stationFrom, and SELECT_DATE_UNTIL clears only dateUntil.
        switch (state) {
        case SELECT_STATION_FROM:
            stationFrom = null;
        case CONFIRM_STATION_FROM:
        case SELECT_STATION_TO:
            stationTo = null;
        case CONFIRM_STATION_TO:
        case SELECT_DATE_FROM:
            dateFrom = null;
        case SELECT_DATE_UNTIL:
            dateUntil = null;
            break;
        case CONFIRM_RESERVATION:
        default:
            break;
        }
        updateToolbarVisibility(state);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the progress dialog is still showing on resume, the request went out before the
        // activity paused. The dialog is dismissed and the activity closes.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            finish();
        }
    }

    @Override
    public void onRoundTripConfirmed(Station stationFrom, Station stationTo) {
        this.stationTo = stationTo;
        this.stationFrom = stationFrom;
        // Both stations are set together here, and the picker is opened with true, whereas
        // onStationToConfirmed passes false.
        openFragment(DatePickerFragment.newInstance(this.stationFrom.id, true));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(INTENT_EXTRA_VIEW_STYLE, viewStyle);
        outState.putParcelable("station-from", stationFrom);
        outState.putParcelable("station-to", stationTo);
        outState.putParcelable("selected-account", selectedAccount);
        if (stationId != null) {
            outState.putLong("station-id", stationId);
        }
        if (dateFrom != null) {
            // Times are stored as RFC 2445 strings, which Time.parse in onCreate reads back.
            String time = dateFrom.format2445();
            outState.putString("date-from", time);
        }
        if (dateUntil != null) {
            String time = dateUntil.format2445();
            outState.putString("date-until", time);
        }
    }

    @Override
    public void onStationFromConfirmed(Station station, Style passedViewStyle) {
        // UNDEFINED falls back to the activity's stored style. The local variable shadows the
        // field, so the passed style is not stored here.
        Style viewStyle = passedViewStyle == Style.UNDEFINED ? this.viewStyle : passedViewStyle;
        openFragment(StationsFragment.newInstance(Mode.TO, viewStyle));
    }

    @Override
    public void onStationFromSelected(Station station, Style viewStyle) {
        // The chosen style is stored, so later UNDEFINED styles fall back to it.
        this.viewStyle = viewStyle;
        stationFrom = station;
        openFragment(StationDetailsFragment.newInstance(station, StationDetailsFragment.Mode.FROM));
    }

    @Override
    public void onStationToConfirmed(Station station) {
        openFragment(DatePickerFragment.newInstance(stationFrom.id, false));
    }

    @Override
    public void onStationToSelected(Station station) {
        this.stationTo = station;
        openFragment(StationDetailsFragment.newInstance(station, StationDetailsFragment.Mode.TO));
    }

    @Override
    public void onUpdateAccounts(DriverAccountParcelable[] accounts) {
        super.onUpdateAccounts(accounts);
        // Null updates are ignored so an already loaded account list is not lost.
        if (accounts != null) {
            this.accounts = accounts;
        }
    }

    @Override
    public void onUpdateStations(Collection<Station> stations) {
        // Works only while a non-zero id is pending and a list is present. With stationId 42, the
        // first station whose id is 42 is picked, and find returns the given default of null when
        // none matches.
        if (stationId == null || stationId == 0l || stations == null) {
            return;
        }
        Station station = Iterables.find(stations, new Predicate<Station>() {
            @Override
            public boolean apply(Station input) {
                return input.id == stationId.longValue();
            }
        }, null);
        // An unknown id cannot start the flow, so the user is sent to HomeActivity instead.
        if (station == null) {
            LogUtil.w("Could not find station. stationId: " + stationId);
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            // The id is cleared before opening details, so later station updates do not reopen the
            // same step.
            stationId = null;
            onStationFromSelected(station, viewStyle);
        }
    }

    @Override
    public void showFab(Position position) {
        fabController.showFab(position);
    }
}
