/*
 * Serves as the base for app screens and ties them to the Cow service, fused location updates,
 * local broadcasts and back-press handlers. onCreate builds the GoogleApiClient and the preference
 * wrapper. onStart registers the broadcast receiver, connects location and binds Cow, and onStop
 * undoes each of these steps. Cow connection states switch a ViewSwitcher between the screen
 * content and a ConnectionStateView, and NEED_ACCOUNT starts the add-account flow unless the
 * sundown flag is missing. Location fixes are passed to every registered LocationObserver, and
 * Play Services availability is checked on each resume.
 */
package com.ixtatia.car2goblack.android.activity;

import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ViewSwitcher;

import com.prironia.android.cow.model.DriverAccountParcelable;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.model.Reservation;
import com.ixtatia.car2goblack.android.model.Station;
import com.ixtatia.car2goblack.android.model.Vehicle;
import com.ixtatia.car2goblack.android.module.LifecycleModule;
import com.ixtatia.car2goblack.android.provider.LocationProvider;
import com.ixtatia.car2goblack.android.service.Cow;
import com.ixtatia.car2goblack.android.service.WrappedCowService.WrappedCowBinder;
import com.ixtatia.car2goblack.android.ui.BackButtonDispatcher;
import com.ixtatia.car2goblack.android.util.LogUtil;
import com.ixtatia.car2goblack.android.util.ServiceUtil;
import com.ixtatia.car2goblack.android.util.SharedPreferenceWrapper;
import com.ixtatia.car2goblack.android.view.ConnectionStateView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity implements LocationProvider,
        Cow.StateObserver, BackButtonDispatcher, LocationListener {

    private static final String TAG = BaseActivity.class.getName();

    /**
     * onStart reads this extra and treats a missing value as true, so Cow is bound unless the
     * starting intent passes false.
     */
    public static final String EXTRA_CONNECT_COW = "connect_cow";


    /**
     * Used as the request code both for the resolution intent and for the Play Services error
     * dialog.
     */
    private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    ///Stuff for Google Services
    public static final long LOCATION_UPDATE_INTERVAL_MILLIS = 10000;
    public static final long LOCATION_UPDATE_FASTEST_INTERVAL_MILLIS = 1000;

    private final GoogleApiClient.OnConnectionFailedListener googleApiClientOnConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult connectionResult) {
            // Failures that have no resolution are dropped without any message, so location
            // updates simply never start.
            if (connectionResult.hasResolution()) {
                try {
                    connectionResult.startResolutionForResult(BaseActivity.this, CONNECTION_FAILURE_RESOLUTION_REQUEST);
                } catch (IntentSender.SendIntentException e) {
                    //ignore
                }
            }
        }
    };

    GoogleApiClient googleApiClient;

    /**
     * Handlers are asked in the order they were registered, and the first one that returns true
     * consumes the back press.
     */
    private final List<BackButtonHandler> backBackButtonHandlers = new ArrayList<>();

    protected Cow cow;
    /**
     * Set to true in onStart and false in onStop; the service connection reads it to discard binds
     * that finish after the activity has stopped.
     */
    boolean started = false;
    /**
     * Records whether bindCow succeeded, so that onStop unbinds only a binding that actually
     * exists.
     */
    private boolean bound = false;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName name, final IBinder binder) {
            // Binding is asynchronous, so the activity may already have been stopped
            // by the time this callback runs.
            if (started) {
                // The binder must be a WrappedCowBinder, otherwise this cast throws a
                // ClassCastException.
                cow = ((WrappedCowBinder) binder).getService();
                onCowConnected();
            }
        }

        // cow is not cleared here; it is only reset in onStop, so it can briefly point to a
        // disconnected service.
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    private final GoogleApiClient.ConnectionCallbacks googleApiClientConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
        @Override
        public void onConnected(Bundle bundle) {
            LocationRequest request = LocationRequest.create();
            request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            request.setInterval(LOCATION_UPDATE_INTERVAL_MILLIS);
            request.setFastestInterval(LOCATION_UPDATE_FASTEST_INTERVAL_MILLIS);
            LocationServices.FusedLocationApi.requestLocationUpdates(
                    googleApiClient,
                    request,
                    BaseActivity.this
            );
        }

        @Override
        public void onConnectionSuspended(int i) {
            // removeLocationUpdates needs this activity as the listener because the same instance
            // was registered in onConnected, and a client that is no longer connected refuses it.
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(
                        googleApiClient,
                        BaseActivity.this
                );
            }
        }
    };

    /**
     * Because this is a set, the same observer cannot be stored twice; registering a duplicate or
     * removing an unknown observer throws.
     */
    private Collection<LocationObserver> locationObservers = Sets.newHashSet();

    private SharedPreferenceWrapper sharedPreferenceWrapper;
    /**
     * The receiver is registered through LocalBroadcastManager, so only in-process broadcasts
     * reach onIntent.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            onIntent(intent);
        }
    };
    private LifecycleModule lifecycleModule = new LifecycleModule();

    /**
     * Returns true only on SUCCESS and false in both failure cases. A recoverable error shows a
     * dialog and keeps this screen; any other error opens NoPlayServicesActivity and finishes this
     * one.
     */
    private boolean checkPlayServicesAvailable() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            return true;
        } else {
            // Google Play Services was not available for some reason
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        CONNECTION_FAILURE_RESOLUTION_REQUEST).show();
            } else {
                startActivity(NoPlayServicesActivity.newIntent(this));
                finish();
            }
        }
        return false;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font set in Application to
        // the views this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Returns null before the service connects and after onStop.
     */
    public Cow getCow() {
        return cow;
    }

    /**
     * An override that does not call super leaves this activity unregistered here, so Cow state
     * callbacks will not reach it through this path.
     */
    protected void onCowConnected() {
        cow.registerStateObserver(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The client is only built here; it is connected in onStart and disconnected in onStop.
        googleApiClient = new GoogleApiClient.Builder(this)
                .addOnConnectionFailedListener(googleApiClientOnConnectionFailedListener)
                .addConnectionCallbacks(googleApiClientConnectionCallbacks)
                .addApi(LocationServices.API)
                .build();
        lifecycleModule.onCreate(this);
        sharedPreferenceWrapper = new SharedPreferenceWrapper(this);
    }

    @Override
    public void onConnectionStateChange(Cow.ConnectionState state, Cow.Reason reason) {
        // Screens without connection_state_container ignore every state, including NEED_ACCOUNT.
        // Screens that do have it must also contain content_switcher, or the switch below fails
        // with a null pointer.
        ConnectionStateView connectionStateView = (ConnectionStateView) findViewById(R.id.connection_state_container);
        if (connectionStateView != null) {
            connectionStateView.setState(state);
            ViewSwitcher contentSwitcher = (ViewSwitcher) findViewById(R.id.content_switcher);
            switch (state) {
                case COW_CONNECTED:
                    // Assumes the switcher holds the content first and the ConnectionStateView
                    // second. The instanceof checks stop repeated states from toggling the view:
                    // two COW_DISCONNECTED events in a row cause only one showNext.
                    if (contentSwitcher.getCurrentView() instanceof ConnectionStateView) {
                        contentSwitcher.showPrevious();
                    }
                    break;
                case COW_DISCONNECTED:
                case INTERNET_DISCONNECTED:
                case NEED_UPDATE:
                    if (!(contentSwitcher.getCurrentView() instanceof ConnectionStateView)) {
                        contentSwitcher.showNext();
                    }
                    break;
                // Leaves the switcher as it is and only starts the login flow.
                case NEED_ACCOUNT:
                    addAccount();
                    break;
            }
        }
    }

    private void addAccount() {
        if (delayLoginForSundownMessage()) {
            LogUtil.i("Dropping login attempt for sundown message");
        } else {
            AccountManager am = AccountManager.get(this);
            // Passing the activity lets AccountManager launch the authenticator's login screen
            // directly. The "authtoken" argument is the requested token type.
            am.addAccount(getString(R.string.product_account_type), "authtoken", null, null, this, null, null);
        }
    }

    /**
     * Returns true while the SUNDOWN_MESSAGE_SHOWN key is absent. Application clears that key on
     * every process start, so login stays blocked until the key is written again.
     */
    private boolean delayLoginForSundownMessage() {
        return !sharedPreferenceWrapper.contains("SUNDOWN_MESSAGE_SHOWN");
    }

    /**
     * Called for each local broadcast matching an action registered through registerReceiver; the
     * default does nothing.
     */
    public void onIntent(Intent intent) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // Each observer gets its own LatLng built from the fix. The order of calls follows HashSet
        // iteration and is not defined.
        for (LocationObserver observer : locationObservers) {
            observer.onLocation(new LatLng(location.getLatitude(), location.getLongitude()));
        }
    }

    @TargetApi(15)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // On API 16 and above the inherited handling is used; the manual Up logic below runs only
        // on older levels.
        if (Build.VERSION.SDK_INT >= 16) {
            return super.onOptionsItemSelected(item);
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                Intent upIntent = NavUtils.getParentActivityIntent(this);
                // Returns true when this activity runs in another app's task, in which case a new
                // task with a synthesized back stack is started instead of navigating within the
                // current one.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    // This activity is NOT part of this app's task, so create a new task
                    // when navigating up, with a synthesized back stack.
                    TaskStackBuilder.create(this)
                            // Add all of this activity's parents to the back stack
                            .addNextIntentWithParentStack(upIntent)
                                    // Navigate up to the closest parent
                            .startActivities();
                } else {
                    // This activity is part of this app's task, so simply
                    // navigate up to the logical parent activity.
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Every subclass must have an action bar, from its theme or a toolbar, by the time
        // onCreate has finished, or this throws.
        if (getSupportActionBar() == null) {
            throw new IllegalStateException("this activity misses an actionbar");
        }
        if (Build.VERSION.SDK_INT == 15) { // api level 15 needs this only
            initUpButtonManual();
        }
    }

    @TargetApi(15)
    private void initUpButtonManual() {
        // Screens that contain a drawer_layout do not get the Up arrow set here.
        if (findViewById(R.id.drawer_layout) == null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onBackPressed() {
        for (BackButtonHandler handler : backBackButtonHandlers) {
            if (handler.handleBackClick()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Check if Google Play Services is available, show dialogue if not; the screen that says
        // they are missing does not check again, or it would open itself on every resume.
        if (!(this instanceof NoPlayServicesActivity)) {
            checkPlayServicesAvailable();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        // Registered again on every start; the single unregisterReceiver call in onStop removes
        // the filters for all three actions.
        registerReceiver("action_cow_vehicle_info", "action_cow_fueling_card_removed", "action_cow_reservation_response");
        googleApiClient.connect();
        if (getIntent().getBooleanExtra(EXTRA_CONNECT_COW, true)) {
            bound = ServiceUtil.bindCow(this, connection);
        }
        lifecycleModule.onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing started first makes any onServiceConnected that arrives later ignore the
        // service.
        started = false;
        // The observer is unregistered only if the connection had already delivered a service;
        // the binding is released even if onStop comes before binding completes.
        if (cow != null) {
            cow.unregisterStateObserver(this);
            cow = null;
        }
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        googleApiClient.disconnect();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * The StateObserver update callbacks do nothing here; subclasses override the ones they need.
     */
    @Override
    public void onUpdateAccounts(DriverAccountParcelable[] accounts) {

    }

    @Override
    public void onUpdateReservations(Collection<Reservation> reservations) {

    }

    @Override
    public void onUpdateStationVehicles(LongSparseArray<List<Vehicle>> vehicles) {

    }

    @Override
    public void onUpdateStations(Collection<Station> stations) {

    }

    @Override
    public void registerButtonHandler(BackButtonHandler handler) {
        // The list accepts duplicates, so a handler registered twice is asked twice and must be
        // removed twice.
        backBackButtonHandlers.add(handler);
    }

    @Override
    public void registerLocationObserver(LocationObserver observer) {
        // Set.add returns false for an observer that is already present, so registering the same
        // observer a second time throws.
        if (!locationObservers.add(observer)) {
            throw new IllegalArgumentException("Could not add LocationObserver. Has this one been registered already?");
        }
    }

    public void registerReceiver(String... actions) {
        // Each action gets its own IntentFilter registration, all using the same receiver
        // instance.
        for (String action : actions) {
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(action));
        }
    }

    @Override
    public void unregisterButtonHandler(BackButtonHandler handler) {
        backBackButtonHandlers.remove(handler);
    }

    @Override
    public void unregisterLocationObserver(LocationObserver observer) {
        // Removing an observer that was never registered, or one already removed, throws.
        if (!locationObservers.remove(observer)) {
            throw new IllegalArgumentException("Could not unregister LocationObserver. Has this one not been registered?");
        }
    }
}
