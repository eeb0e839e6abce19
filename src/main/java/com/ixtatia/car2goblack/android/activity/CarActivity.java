/*
 * Runs a vehicle rental flow one screen at a time. Each accepted driver state change from the Cow
 * service picks a fragment, and openFragment shows it and records it in activityState as a pair of
 * driver state and fragment class. User callbacks for vehicle, account, pin and lvc fill the
 * matching fields step by step, and the last step sends all of them in one startRental call. On
 * back press, activityState is looked up in a static map to reopen the previous screen. The
 * vehicleRented flag survives recreation, and once it is set a return to IDLE closes the activity.
 */
package com.ixtatia.car2goblack.android.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Pair;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.prironia.android.cow.model.DriverAccountParcelable;
import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.fragment.AccountsDialogFragment;
import com.ixtatia.car2goblack.android.fragment.EndRentalFragment;
import com.ixtatia.car2goblack.android.fragment.EndRentalPendingFragment;
import com.ixtatia.car2goblack.android.fragment.EnterLvcFragment;
import com.ixtatia.car2goblack.android.fragment.EnterPinFragment;
import com.ixtatia.car2goblack.android.fragment.NoAccountsDialogFragment;
import com.ixtatia.car2goblack.android.fragment.ParkingFragment;
import com.ixtatia.car2goblack.android.fragment.StartRentalPendingFragment;
import com.ixtatia.car2goblack.android.fragment.StationVehiclesFragment;
import com.ixtatia.car2goblack.android.fragment.TripFragment;
import com.ixtatia.car2goblack.android.listener.RentalListener;
import com.ixtatia.car2goblack.android.model.Reservation;
import com.ixtatia.car2goblack.android.model.Vehicle;
import com.ixtatia.car2goblack.android.service.Cow;
import com.ixtatia.tutorialoverlay.TutorialController;
import com.google.common.collect.Sets;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity that takes the user through the car flow. The activity holds all the global data
 * - vehicle
 * - driver accounts
 * - and handles driver state updates
 */
public class CarActivity extends BaseActivity implements EndRentalFragment.OnEndRentalListener, TripFragment.TripListener, RentalListener, Cow.StateObserver {

    /**
     * Bundle key that onSaveInstanceState writes vehicleRented under and onCreate reads it back
     * from.
     */
    private static final String SAVED_VEHICLE_RENTED = "vehicle-rented";
    /**
     * openFragment reads a Reservation from this launch extra on every call; without it the IDLE
     * screens close the activity instead of opening.
     */
    public static final String INTENT_EXTRA_RESERVATION = "reservation";

    /**
     * Used to restore the previous screen on back press
     */
    private static final Map<Pair<DriverState, Class<? extends Fragment>>, Class<? extends Fragment>> ACTIVITY_STATE_BACK_MAP =
            new HashMap<Pair<DriverState, Class<? extends Fragment>>, Class<? extends Fragment>>() {{
                // Keys match by value because DriverStateFragment inherits Pair equality on both
                // state and class; for example, in IDLE a back press on the lvc screen reopens the
                // pin screen, and from there the station vehicles screen.
                put(new DriverStateFragment(DriverState.IDLE, EnterPinFragment.class), StationVehiclesFragment.class);
                put(new DriverStateFragment(DriverState.IDLE, EnterLvcFragment.class), EnterPinFragment.class);

                // During TRIP both the parking and end rental screens go back to the trip screen;
                // any pair not listed here falls through to the default back handling.
                put(new DriverStateFragment(DriverState.TRIP, ParkingFragment.class), TripFragment.class);
                put(new DriverStateFragment(DriverState.TRIP, EndRentalFragment.class), TripFragment.class);
            }};

    /**
     * Current screen; it stays null until the first fragment is opened, so an early back press
     * finds no map entry.
     */
    private Pair<DriverState, Class<? extends Fragment>> activityState = null;
    /**
     * Last accepted driver state, used to drop repeated notifications and passed along by
     * openFragment when it records the screen.
     */
    private DriverState state;
    private TutorialController tutorialController;
    private Vehicle vehicle;

    /**
     * Remains null until a non-null account list arrives; while null, onCowConnected asks for
     * accounts again and onVehicleSelected shows no dialog.
     */
    private DriverAccountParcelable[] accounts;
    private DriverAccountParcelable selectedAccount;
    /**
     * pin and lvc are collected by the pin and lvc screens and are only sent together in
     * onStartRental.
     */
    private String pin;
    private String lvc;

    /**
     * Becomes true in TRIP or ENDRENTALPENDING and is never cleared here, so any later IDLE ends
     * the flow.
     */
    private boolean vehicleRented = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        setupTutorialController();

        // Only the rented flag is restored; the vehicle, accounts, pin and lvc start empty after
        // recreation.
        if (savedInstanceState != null) {
            vehicleRented = savedInstanceState.getBoolean(SAVED_VEHICLE_RENTED, false);
        }

    }

    /**
     * An explicit fragment class always wins. Without one, the state and reason choose the default
     * screen: IDLE with WRONG_PIN reopens the pin screen so it can be typed again. States that
     * have no case leave activityState as it was. The reason must be non-null whenever the IDLE
     * branch is reached.
     */
    private void updateActivityState(DriverState state, Cow.Reason reason, Class<? extends Fragment> fragmentClass) {
        if (fragmentClass != null) {
            activityState = new DriverStateFragment(state, fragmentClass);
        } else {
            switch (state) {
                case IDLE:
                    if (reason.equals(Cow.Reason.WRONG_LVC)) {
                        activityState = new DriverStateFragment(DriverState.IDLE, EnterLvcFragment.class);
                    } else if (reason.equals(Cow.Reason.WRONG_PIN)) {
                        activityState = new DriverStateFragment(DriverState.IDLE, EnterPinFragment.class);
                    } else {
                        activityState = new DriverStateFragment(DriverState.IDLE, StationVehiclesFragment.class);
                    }
                    break;
                case TRIP:
                    activityState = new DriverStateFragment(DriverState.TRIP, TripFragment.class);
                    break;
                case STARTRENTALPENDING:
                    activityState = new DriverStateFragment(DriverState.STARTRENTALPENDING, StartRentalPendingFragment.class);
                    break;
                case ENDRENTALPENDING:
                    activityState = new DriverStateFragment(DriverState.ENDRENTALPENDING, EndRentalPendingFragment.class);
                    break;
            }
        }
    }

    /**
     * Acts only while the banner is visible, so repeated connected events do not replay the slide
     * animation. It also stops the frame animation of the banner's left drawable.
     */
    private void hideNotConnected() {
        TextView notConnected = (TextView) findViewById(R.id.not_connected_info);
        if (notConnected.getVisibility() != View.GONE) {
            notConnected.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_up));
            ((AnimationDrawable) notConnected.getCompoundDrawables()[0]).stop();
            notConnected.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the fragment by reflection, so each class needs a public no-argument constructor, and
     * both reflective failures are rethrown unchecked. After a successful replace, the fragment is
     * recorded as the current screen.
     */
    private void openFragment(Class<? extends Fragment> fragmentClass, Bundle args) {
        Fragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Could not create fragment for class " + fragmentClass, e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not create fragment for class " + fragmentClass, e);
        }

        // The reservation's fromStation is passed to every opened fragment under the key
        // "station".
        Reservation reservation = getIntent().getParcelableExtra(INTENT_EXTRA_RESERVATION);
        // if they didnt start with a reservation, exit the car flow
        if ((fragmentClass.equals(StationVehiclesFragment.class) || fragmentClass.equals(EnterLvcFragment.class) || fragmentClass.equals(EnterPinFragment.class)) && reservation == null) {
            // we didn't have a reservation to start with, exit
            finish();
        } else {

            //we have a reservation, proceed
            if (args == null) {
                // A fresh Bundle is needed here so the station can still be attached when the
                // caller passes no arguments.
                args = new Bundle();
            }
            if (reservation != null) {
                args.putParcelable("station", reservation.fromStation);
            }
            fragment.setArguments(args);
            // Tagging by simple class name lets onIntent detect whether the end rental screen is
            // showing.
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .replace(R.id.content_container, fragment, fragment.getClass().getSimpleName())
                    .commit();

            // The reason is never read here because a fragment class is always given.
            updateActivityState(state, Cow.Reason.UNDEFINED, fragmentClass);
        }
    }

    private void setupTutorialController() {
        tutorialController = new TutorialController();
        tutorialController.onCreate(this);
    }

    /**
     * Mirrors hideNotConnected: it shows the banner, starts its drawable animation and slides it
     * in, but only while the banner is not already visible.
     */
    private void showNotConnected() {
        TextView notConnected = (TextView) findViewById(R.id.not_connected_info);
        if (notConnected.getVisibility() != View.VISIBLE) {
            notConnected.setVisibility(View.VISIBLE);
            ((AnimationDrawable) notConnected.getCompoundDrawables()[0]).start();
            notConnected.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_in));
        }
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    @Override
    public void onAccountSelected(DriverAccountParcelable account) {
        // vehicle must already be set by onVehicleSelected, because its vin is read here before
        // the pin screen opens.
        cow.showLvc(vehicle.vin);
        selectedAccount = account;
        openFragment(EnterPinFragment.class, null);
    }

    @Override
    public void onBackPressed() {
        // The tutorial overlay gets the back press first, then the screen map; when neither
        // handles it, the default behaviour runs.
        if (!tutorialController.handleBackButton()) {
            if (ACTIVITY_STATE_BACK_MAP.containsKey(activityState)) {
                openFragment(ACTIVITY_STATE_BACK_MAP.get(activityState), null);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCowConnected() {
        super.onCowConnected();
        // Accounts are only requested while none are cached, so reconnecting after a list has
        // arrived sends no second request.
        if (accounts == null) {
            cow.requestAccounts();
        }
    }

    @Override
    public void onDriverStateChange(DriverState state, Cow.Reason reason) {
        // Ignores null and repeats of the current state, so a re-delivered state does not reopen
        // its screen.
        if (this.state != state && state != null) {
            if (state != DriverState.IDLE) {
                // Vehicle info is requested for every state except IDLE.
                cow.requestVehicleInfo();
            }

            DriverState[] vehicleRentedStates = {DriverState.TRIP, DriverState.ENDRENTALPENDING};
            if (Sets.newHashSet(vehicleRentedStates).contains(state)) {
                vehicleRented = true;
            }

            // being back in idle after renting ends the car flow
            if (state == DriverState.IDLE && vehicleRented) {
                // The state is not stored, because the activity closes.
                finish();
            } else {
                // otherwise we open the usual fragment according to the state
                this.state = state;
                updateActivityState(state, reason, null);
                // Opens the screen that updateActivityState just chose, for example TripFragment
                // for TRIP.
                openFragment(activityState.second, null);
            }
        }
    }

    @Override
    public void onEndRental() {
        cow.endRent();
    }

    @Override
    public void onEndTrip() {
        openFragment(EndRentalFragment.class, null);
    }

    @Override
    public void onIntent(Intent intent) {
        // A missing connection extra counts as false, which shows the not-connected banner.
        if ("action_cow_vehicle_info".equals(intent.getAction())) {
            onVehicleInfo(intent.getBooleanExtra("extra_vehicle_connection", false));
        } else if ("action_cow_fueling_card_removed".equals(intent.getAction())) {
            // Jump right into fueling feature if not showing the end rental fragment
            if (getSupportFragmentManager().findFragmentByTag(EndRentalFragment.class.getSimpleName()) == null) {
                // Opens fueling on card removal unless the end rental screen, found by its tag, is
                // in the fragment manager.
                startActivity(new Intent(this, FuelingActivity.class));
            }
        }
    }

    @Override
    public void onLvcEntered(String lvc) {
        this.lvc = lvc;
        // The lvc is the last input, so entering it starts the rental at once.
        onStartRental();
    }

    @Override
    public void onPark() {
        openFragment(ParkingFragment.class, null);
    }

    @Override
    public void onPinEntered(String pin) {
        this.pin = pin;
        openFragment(EnterLvcFragment.class, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(SAVED_VEHICLE_RENTED, vehicleRented);
        super.onSaveInstanceState(outState);
    }

    private void onStartRental() {
        // Needs the pin, lvc, vehicle and account gathered by the earlier steps; a null vehicle or
        // account fails here.
        cow.startRental(pin, lvc, vehicle.vin, selectedAccount.getDriverAccountId());
    }

    @Override
    public void onUpdateAccounts(DriverAccountParcelable[] accounts) {
        super.onUpdateAccounts(accounts);
        // A null update is ignored so the cached list is kept.
        if (accounts != null) {
            this.accounts = accounts;
        }
    }

    private void onVehicleInfo(boolean connected) {
        if (connected) {
            hideNotConnected();
        } else {
            showNotConnected();
        }
    }

    @Override
    public void onVehicleSelected(Vehicle vehicle) {
        this.vehicle = vehicle;
        // The vehicle is stored even when no accounts are known yet. More than one account opens a
        // chooser dialog, none opens a dialog instead, and exactly one is selected directly.
        if (accounts != null) {
            if (accounts.length > 1) {
                AccountsDialogFragment.newInstance(accounts).show(getSupportFragmentManager(), null);
            } else if (accounts.length == 0) {
                // If the user has no accounts show him a dialog
                NoAccountsDialogFragment.newInstance().show(getSupportFragmentManager(), null);
            } else {
                onAccountSelected(accounts[0]);
            }
        }

    }

    /**
     * A named Pair type, so instances built anywhere compare equal to the map keys when both the
     * state and the class match.
     */
    static class DriverStateFragment extends Pair<DriverState, Class<? extends Fragment>> {
        public DriverStateFragment(DriverState driverState, Class<? extends Fragment> second) {
            super(driverState, second);
        }
    }
}
