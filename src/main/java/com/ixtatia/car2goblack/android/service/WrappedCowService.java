/*
 * Android service that connects the app to a separate CowService and turns its local broadcasts
 * into shared state and app-level broadcasts. On bind, connect gets an account auth token,
 * onAuthToken gets a cached or newly fetched OAuth token, and onOauthToken builds an environment
 * and starts CowService with an init intent. The request methods of the Cow interface each send
 * one local broadcast. Replies arrive at a receiver registered in onCreate for the listed actions;
 * they update a CowState, which notifies observers, or are re-sent under app-level actions, often
 * with a toast. Two flags allow one token-invalidation retry each before the service reports that
 * a new account is needed.
 */
package com.ixtatia.car2goblack.android.service;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;

import com.prironia.android.commoncow.model.EnvironmentParcelable;
import com.prironia.android.cow.CowService;
import com.prironia.android.cow.intents.acre.CancelCalendarReservationFailedIntent;
import com.prironia.android.cow.intents.acre.CancelCalendarReservationSuccessIntent;
import com.prironia.android.cow.intents.acre.CreateCalendarReservationFailedIntent;
import com.prironia.android.cow.intents.acre.CreateCalendarReservationSuccessIntent;
import com.prironia.android.cow.intents.acre.CurrentCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.RequestCancelCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.RequestCreateCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.RequestCurrentCalendarReservationIntent;
import com.prironia.android.cow.intents.acre.RequestStationTimetableIntent;
import com.prironia.android.cow.intents.acre.StationTimetableIntent;
import com.prironia.android.cow.intents.acre.UpdateCalendarReservationListIntent;
import com.prironia.android.cow.intents.acre.UpdateStationListIntent;
import com.prironia.android.cow.intents.common.InitIntent;
import com.prironia.android.cow.intents.driver.ConnectedIntent;
import com.prironia.android.cow.intents.driver.ConnectionFailedIntent;
import com.prironia.android.cow.intents.driver.ConnectionFailedReason;
import com.prironia.android.cow.intents.driver.DisconnectedIntent;
import com.prironia.android.cow.intents.driver.DriverAccountsIntent;
import com.prironia.android.cow.intents.driver.DriverStateSyncIntent;
import com.prironia.android.cow.intents.driver.ReportProblemIntent;
import com.prironia.android.cow.intents.driver.RequestDriverAccountsIntent;
import com.prironia.android.cow.intents.driver.UpdateNecessaryIntent;
import com.prironia.android.cow.intents.reservation.CancelReservationFailedIntent;
import com.prironia.android.cow.intents.reservation.CancelReservationSuccessIntent;
import com.prironia.android.cow.intents.reservation.ReservationFailedIntent;
import com.prironia.android.cow.intents.reservation.ReservationSuccessIntent;
import com.prironia.android.cow.intents.security.ShowLvcIntent;
import com.prironia.android.cow.intents.security.TooManyAttemptsIntent;
import com.prironia.android.cow.intents.vehicle.DamagesIntent;
import com.prironia.android.cow.intents.vehicle.EndRentalFailedIntent;
import com.prironia.android.cow.intents.vehicle.EndRentalSuccessfulIntent;
import com.prironia.android.cow.intents.vehicle.EndVehicleRentIntent;
import com.prironia.android.cow.intents.vehicle.ForcedEndRentalIntent;
import com.prironia.android.cow.intents.vehicle.FuelingCardRemovedIntent;
import com.prironia.android.cow.intents.vehicle.FuelingInfoIntent;
import com.prironia.android.cow.intents.vehicle.MissingEndRentalCriteriaIntent;
import com.prironia.android.cow.intents.vehicle.RentCancelledIntent;
import com.prironia.android.cow.intents.vehicle.RequestDamagesIntent;
import com.prironia.android.cow.intents.vehicle.RequestFuelingInfoIntent;
import com.prironia.android.cow.intents.vehicle.RequestMissingEndRentalCriteriaIntent;
import com.prironia.android.cow.intents.vehicle.RequestVehicleInfoIntent;
import com.prironia.android.cow.intents.vehicle.RequestVehicleListAtStationIntent;
import com.prironia.android.cow.intents.vehicle.ShowEndRentalIntent;
import com.prironia.android.cow.intents.vehicle.StartRentalResultIntent;
import com.prironia.android.cow.intents.vehicle.StartRentalTimeoutIntent;
import com.prironia.android.cow.intents.vehicle.StartRentalV2Intent;
import com.prironia.android.cow.intents.vehicle.UpdateVehicleListForStationIntent;
import com.prironia.android.cow.intents.vehicle.VehicleInfoIntent;
import com.prironia.android.cow.model.CalendarReservationParcelable;
import com.prironia.android.cow.model.CalendarReservationRequestParcelable;
import com.prironia.android.cow.model.DamageParcelable;
import com.prironia.android.cow.model.DriverAccountParcelable;
import com.prironia.android.cow.model.StationParcelable;
import com.prironia.android.cow.model.StationTimetableParcelable;
import com.prironia.android.cow.model.VehicleDtoParcelable;
import com.prironia.common.client.ACRECreateCalendarReservationResponseCode;
import com.prironia.common.client.EndRentalFailedReturnCode;
import com.prironia.common.client.fromServer.S2C_StartRentalFailedEvent;
import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.model.Damage;
import com.ixtatia.car2goblack.android.model.Reservation;
import com.ixtatia.car2goblack.android.model.ReservationRequest;
import com.ixtatia.car2goblack.android.model.Station;
import com.ixtatia.car2goblack.android.model.StationTimetable;
import com.ixtatia.car2goblack.android.model.Vehicle;
import com.ixtatia.car2goblack.android.persist.CowEnvironment;
import com.ixtatia.car2goblack.android.task.OAuthTokenTask;
import com.ixtatia.car2goblack.android.util.AccountUtils;
import com.ixtatia.car2goblack.android.util.LogUtil;
import com.ixtatia.car2goblack.android.util.ServiceUtil;
import com.ixtatia.car2goblack.android.util.ToastUtils;
import com.google.android.gms.maps.model.LatLng;
import com.google.common.base.Optional;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;

import org.scribe.model.Token;

/**
 * Clients reach this instance through WrappedCowBinder. The StateObserver callbacks have empty
 * bodies.
 */
public class WrappedCowService extends Service implements Cow, Cow.StateObserver {

    /**
     * How long to wait after a disconnect broadcast before checking whether the device itself lost
     * its network.
     */
    private static final int CHECK_INTERNET_DELAY_MILLIS = 5000;

    /**
     * Static and mutable, so it applies to every instance. When false, onBind skips connect and
     * disconnect does nothing.
     */
    public static boolean CONNECT_COW = true;
    
    /**
     * Created in onCreate, so it is null before the service is created. The receiver and the
     * request methods depend on it.
     */
    CowState driverState;
    /**
     * Carries every request to CowService and every reply back. Broadcasts stay inside this app's
     * process.
     */
    LocalBroadcastManager localBroadcastManager;

    private final IBinder binder = new WrappedCowBinder(this);

    /**
     * Set by the first NotAuthorized connection failure; a later NotAuthorized then ends in
     * NEED_ACCOUNT instead of another reconnect.
     */
    boolean oauthTokenInvalidated = false;
    /**
     * Set by the first AUTHENTICATION error from the OAuth task; a later one reports
     * COW_DISCONNECTED instead of retrying connect.
     */
    boolean authTokenInvalidated = false;

    /**
     * The actions the receiver subscribes to. A broadcast whose action is missing here never
     * reaches onReceive, so each new branch in the receiver also needs its action added to this
     * list.
     */
    private static final String[] COW_INTENT_ACTIONS = {
            ConnectedIntent.ACTION,
            DriverStateSyncIntent.ACTION,
            DisconnectedIntent.ACTION,
            DamagesIntent.ACTION,
            EndRentalFailedIntent.ACTION,
            EndRentalSuccessfulIntent.ACTION,
            EndVehicleRentIntent.ACTION,
            ForcedEndRentalIntent.ACTION,
            RentCancelledIntent.ACTION,
            ShowEndRentalIntent.ACTION,
            StartRentalTimeoutIntent.ACTION,
            TooManyAttemptsIntent.ACTION,
            UpdateVehicleListForStationIntent.ACTION,
            MissingEndRentalCriteriaIntent.ACTION,
            StartRentalResultIntent.ACTION,
            CancelReservationFailedIntent.ACTION,
            CancelReservationSuccessIntent.ACTION,
            ReservationSuccessIntent.ACTION,
            ReservationFailedIntent.ACTION,
            VehicleInfoIntent.ACTION,
            ConnectionFailedIntent.ACTION,
            FuelingCardRemovedIntent.ACTION,
            FuelingInfoIntent.ACTION,
            UpdateNecessaryIntent.ACTION,
            UpdateStationListIntent.ACTION,
            DriverAccountsIntent.ACTION,
            CreateCalendarReservationSuccessIntent.ACTION,
            CreateCalendarReservationFailedIntent.ACTION,
            UpdateCalendarReservationListIntent.ACTION,
            CancelCalendarReservationFailedIntent.ACTION,
            CancelCalendarReservationSuccessIntent.ACTION,
            CurrentCalendarReservationIntent.ACTION,
            StationTimetableIntent.ACTION
    };

    /**
     * Starts the connection chain. The first account of the OpenAPI type is used; with none, the
     * state becomes NEED_ACCOUNT and nothing else happens. With the local-environment preference
     * the token steps are skipped; otherwise the auth token is fetched asynchronously and the
     * callback continues in onAuthToken or sets an error state.
     */
    final void connect() {
        final AccountManager am = AccountManager.get(this);
        final Account[] accounts = am.getAccountsByType(getString(R.string.account_type_openapi));

        // Connecting requires an account, so an empty array stops the chain here.
        if (accounts.length < 1) {
            LogUtil.toast("Cannot connect to the COW. An OpenAPI login is required.");
            driverState.setConnectionState(Cow.ConnectionState.NEED_ACCOUNT);
            return;
        }

        boolean useLocalEnvironment = false;
        // The preference is false when it has never been set, so the normal token path is the
        // default.
        if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("env-use_local_environment",false)){
        	useLocalEnvironment = true;
        }
        if (useLocalEnvironment){
        	// a local environment needs no OAuth token
        	onOauthToken(null);
        }
        else {	
        	// notifyAuthFailure is false, so a failure is reported back in the result instead of
        	// raising a notification. A null handler runs the callback on the main thread.
        	am.getAuthToken(accounts[0], getString(R.string.authtoken), null, false, new AccountManagerCallback<Bundle>() {
        		@Override
        		public void run(AccountManagerFuture<Bundle> future) {
        			try {
        				Bundle result = future.getResult();

        				// Read before the error check; it is used only in the branch without an
        				// error.
        				final String authToken = result.getString(AccountManager.KEY_AUTHTOKEN);

        				final boolean hasError = result.containsKey(AccountManager.KEY_ERROR_CODE);

        				if (hasError) {
        					final String errorMessage = result.getString(AccountManager.KEY_ERROR_MESSAGE);

        					// The error message must be the exact name of a constant: Enum.valueOf
        					// throws for any other string, and throws NullPointerException for
        					// null. UNKNOWN and NETWORK_ERROR fall through to the same
        					// disconnected state.
        					switch (com.ixtatia.authlib.Error.valueOf(errorMessage)) {
        					case UNKNOWN:
        					case NETWORK_ERROR:
        						driverState.setConnectionState(Cow.ConnectionState.COW_DISCONNECTED, Reason.NETWORKING_ERROR);
        						break;
        					case INVALID_CREDENTIALS:
        						driverState.setConnectionState(Cow.ConnectionState.NEED_ACCOUNT, Reason.AUTHENTICATION_FAILED);
        						break;
        					default:
        						// Any other constant is an exception thrown inside the
        						// AccountManager callback, so no connection state is set for it.
        						throw new IllegalArgumentException("Unexpected error message " + errorMessage);
        					}
        				} else {
        					onAuthToken(authToken);
        				}

        			} catch (OperationCanceledException | IOException | AuthenticatorException e) {
        				// Cancellation, I/O and authenticator failures leave the service disconnected.
        				driverState.setConnectionState(Cow.ConnectionState.COW_DISCONNECTED, Reason.NETWORKING_ERROR);
        			}
        		}

        	}, null);
        }
    }

    /**
     * Clears the driver state to null, so observers see no driver state, and then stops
     * CowService. The connection state is left as it was.
     */
    private void disconnect() {
    	if (CONNECT_COW)
    	{
    		driverState.setDriverState(null, Reason.UNDEFINED);
    		stopService(new Intent(this, CowService.class));
    	}
    }

    // Replaces the placeholder port 9999 in the endpoint URI.
    private static String fixUri(String uri, String port) {
        // For example, "host:9999/path" with port "8443" becomes "host:8443/path". Every
        // occurrence of the text is replaced, not only the port part.
        return uri.replace("9999", port);
    }

    /**
     *
     * @return true if a network is connected or connecting, false otherwise
     */
    final boolean isConnectedToInternet() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no default network, which the next line treats as offline.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The account auth token is kept only so it can be invalidated if the OAuth exchange reports
     * an authentication error. A cached OAuth token skips the network task; otherwise
     * OAuthTokenTask fetches one and its listener continues the chain.
     */
    final void onAuthToken(final String authToken) {
        Optional<Token> oAuthToken = AccountUtils.getOauthToken(this);

        if (oAuthToken.isPresent()) {
            onOauthToken(oAuthToken.get());
        } else {
            new OAuthTokenTask(this, new OAuthTokenTask.OAuthTokenListener() {
                @Override
                public void onOAuthTokenError(OAuthTokenTask.Error error) {
                    // LOCKED removes the stored account. AUTHENTICATION invalidates the auth token
                    // once and calls connect again, which asks AccountManager for a fresh token.
                    // Any error value without a case here leaves the state unchanged.
                    switch (error) {
                        case LOCKED:
                            AccountUtils.removeAccount(WrappedCowService.this, null);
                            driverState.setConnectionState(Cow.ConnectionState.NEED_ACCOUNT, Reason.ACCOUNT_LOCKED);
                            break;
                        case UNKNOWN:
                            driverState.setConnectionState(Cow.ConnectionState.COW_DISCONNECTED, Reason.NETWORKING_ERROR);
                            break;
                        case AUTHENTICATION:
                            if (!authTokenInvalidated) {
                                final AccountManager am = AccountManager.get(WrappedCowService.this);
                                am.invalidateAuthToken(getString(R.string.account_type_openapi),
                                                authToken);

                                authTokenInvalidated = true;

                                // Runs the whole chain again from connect; the flag set just
                                // before stops this from repeating endlessly.
                                connect();
                            } else {
                                driverState.setConnectionState(Cow.ConnectionState.COW_DISCONNECTED, Reason.AUTHENTICATION_FAILED);
                            }

                            break;
                    }
                }

                @Override
                public void onOAuthTokenSuccess(org.scribe.model.Token token) {
                    // Caching the token lets the next connect go straight to onOauthToken without
                    // running the task.
                    AccountUtils.setOAuthToken(WrappedCowService.this, token);
                    onOauthToken(token);
                }
            }).execute();
        }
    }

    /**
     * token is null on the local-environment path from connect. The non-local branch dereferences
     * it, so it needs a non-null token.
     */
    final void onOauthToken(org.scribe.model.Token token) {

        CowEnvironment env = new CowEnvironment(this);
        EnvironmentParcelable cowEnvironment = env.getCurrentEnvironment();

        // create the new intent
        Intent intent = new Intent();

        // add the start flag
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The location prefix from CowEnvironment is passed as the user id of the new environment.
        String userId =  env.getLocationPrefix();
        String locationPort = env.getLocationPort();
        EnvironmentParcelable newEnvironment;
        // This branch is chosen by CowEnvironment, not by the preference that connect reads.
        if (env.useLocalEnvironment())
        {
        	// The local branch uses the configured user name and a fixed secret as credentials,
        	// where the other branch uses the OAuth token and its secret.
        	String newUserId = env.getUserName();
			// Both branches copy the name, flavor and prefixes from the current environment and
			// only swap the port in the SSL endpoint through fixUri.
			String newSslEndpointUri = fixUri(cowEnvironment.getSslEndpointUri(), locationPort);
            newEnvironment = new EnvironmentParcelable(cowEnvironment.getEnvironmentName(),
                    cowEnvironment.getFlavor(),
                    cowEnvironment.getEnvironmentUserPrefix(),
                    cowEnvironment.getEnvironmentTopicPrefix(),
                    userId,
                    newSslEndpointUri,
                    null,
                    newUserId,
                    "secret");
        }
        else {
            String newSslEndpointUri = fixUri(cowEnvironment.getSslEndpointUri(), locationPort);
            newEnvironment = new EnvironmentParcelable(cowEnvironment.getEnvironmentName(),
                    cowEnvironment.getFlavor(),
                    cowEnvironment.getEnvironmentUserPrefix(),
                    cowEnvironment.getEnvironmentTopicPrefix(),
                    userId,
                    newSslEndpointUri,
                    null,
                    token.getToken(),
                    token.getSecret());
        }
        // Starting CowService with this init intent is what actually begins the connection; the
        // result comes back as a Connected or ConnectionFailed broadcast.
        Intent serviceInit = new InitIntent(this, ServiceUtil.getAppVersion(this), newEnvironment);
        startService(serviceInit);
    }

    private void registerReceiver(String... actions) {
        for (String action : actions) {
            // One filter per action, all for the same receiver, so the single unregisterReceiver
            // call in onDestroy removes every registration.
            localBroadcastManager.registerReceiver(receiver, new IntentFilter(action));
        }
    }

    @Override
    public void cancelReservation(Reservation reservation) {
        // Cancellation is sent by reservation id only; the outcome comes back as a cancel success
        // or failure broadcast that only shows a toast.
        Intent intent = new RequestCancelCalendarReservationIntent(reservation.reservationId);
       	localBroadcastManager.sendBroadcast(intent);    	
    }

    @Override
    public void endRent() {
        // Observers see ENDRENTALPENDING before the request goes out. The receiver later sets IDLE
        // on success or TRIP on failure, and a driver-state sync can override either.
        driverState.setDriverState(DriverState.ENDRENTALPENDING, Reason.UNDEFINED);

        final EndVehicleRentIntent endRental = new EndVehicleRentIntent(null);
        localBroadcastManager.sendBroadcast(endRental);
    }

    @Override
    public IBinder onBind(Intent intent) {
    	// Every bind starts a new connect while CONNECT_COW is true.
    	if (CONNECT_COW)
    		this.connect();
        return binder;
    }

    @Override
    public void onConnectionStateChange(
            ConnectionState connectionState, Reason reason
    ) {

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The broadcast manager and the state must exist before the receiver is registered,
        // because onReceive uses both.
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        driverState = new CowState(this);

        registerReceiver(COW_INTENT_ACTIONS);

    }

    @Override
    public void onDestroy() {
        // Stops CowService while the receiver is still registered, then removes the receiver
        // before the service is destroyed.
        disconnect();
        localBroadcastManager.unregisterReceiver(receiver);

        super.onDestroy();
    }

    @Override
    public void onDriverStateChange(DriverState driverState, Reason reason) {

    }

    @Override
    public void onUpdateAccounts(DriverAccountParcelable[] accounts) {

    }

    @Override
    public void onUpdateReservations(Collection<Reservation> reservations) {

    }

    @Override
    public void onUpdateStationVehicles(LongSparseArray<java.util.List<Vehicle>> stationVehicles) {

    }

    @Override
    public void onUpdateStations(Collection<Station> stations) {

    }

    @Override
    public void reconnect() {
        // Disconnect stops CowService and clears the driver state; connect then runs the whole
        // token chain again, reusing any cached OAuth token.
        disconnect();
        connect();
    }

    @Override
    public void registerStateObserver(StateObserver stateObserver) {
        driverState.registerObserver(stateObserver);
    }

    @Override
    public void reportProblem(String message) {
        Intent reportProblem = new ReportProblemIntent(message);
        localBroadcastManager.sendBroadcast(reportProblem);
    }

    @Override
    public void requestAccounts() {
        CowEnvironment env = new CowEnvironment(this);

        // -1 is sent when no location prefix is set. Otherwise the prefix must be numeric, for
        // example "12" becomes 12, or Long.valueOf throws NumberFormatException.
        long location = -1;
        String locationPrefix = env.getLocationPrefix();
        if (locationPrefix != null) {
            location = Long.valueOf(locationPrefix);
        }

        Intent intent = new RequestDriverAccountsIntent(location);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void requestCurrentReservation() {
        Intent intent = new RequestCurrentCalendarReservationIntent();
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void requestDamages(String vin) {
        Intent intent = new RequestDamagesIntent(vin);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void requestFuelingInfo() {
        Intent intent = new RequestFuelingInfoIntent();
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void requestReservation(ReservationRequest reservationRequest) {
        // Both ends of the time range are turned into Dates through their millisecond values; the
        // station ids, PIN and account id are copied unchanged.
        Date fromDate = new Date(reservationRequest.from.toMillis(false));
        Date untilDate = new Date(reservationRequest.until.toMillis(false));
        long fromStationId = reservationRequest.fromStation.id;
        long toStationId = reservationRequest.toStation.id;
        String pin = reservationRequest.pin;
        // The account id of the request is sent as the credential field.
        long credential = reservationRequest.accountId;

        CalendarReservationRequestParcelable creationRequest =
                new CalendarReservationRequestParcelable(fromDate, untilDate,
                        fromStationId, toStationId, pin, credential);

        Intent intent = new RequestCreateCalendarReservationIntent(creationRequest);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void requestStationTimetable(long station) {
        Intent intent = new RequestStationTimetableIntent(station);
        localBroadcastManager.sendBroadcast(intent);
    }


    @Override
    public void requestVehicleInfo() {
        Intent intent = new RequestVehicleInfoIntent();
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void requestVehicleStatus() {
        // Asks for the missing end-rental criteria; the reply is re-sent as
        // action_cow_vehicle_status.
        Intent intent = new RequestMissingEndRentalCriteriaIntent();
        localBroadcastManager.sendBroadcast(intent);

    }

    @Override
    public void requestVehiclesForStation(Station station) {
        Intent intent = new RequestVehicleListAtStationIntent(station.id);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void showLvc(String licensePlate) {
        Intent intent = new ShowLvcIntent(licensePlate);
        localBroadcastManager.sendBroadcast(intent);
    }

    @Override
    public void startRental(String licensePlate, String vin, String pin, long credential) {
        // Observers see STARTRENTALPENDING at once; StartRentalResultIntent later moves the state
        // to TRIP or back to IDLE.
        driverState.setDriverState(DriverState.STARTRENTALPENDING, Reason.UNDEFINED);

        Intent startRental = new StartRentalV2Intent(vin, licensePlate, pin, credential);
        localBroadcastManager.sendBroadcast(startRental);
    }

    @Override
    public void unregisterStateObserver(StateObserver stateObserver) {
        driverState.unregisterObserver(stateObserver);
    }

    /**
     * One chain of action comparisons. An action that is registered but has no branch here is
     * received and ignored. Branches that update CowState notify observers synchronously on the
     * thread that delivers the broadcast.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (DriverStateSyncIntent.ACTION.equals(action)) {
                // A sync from CowService replaces whatever pending state was set locally.
                driverState.setDriverState(DriverStateSyncIntent.getDriverState(intent), Reason.UNDEFINED);
            } else if (EndRentalSuccessfulIntent.ACTION.equals(action)) {
                driverState.setDriverState(DriverState.IDLE, Reason.UNDEFINED);

                ToastUtils.show(context, R.string.cow_end_rental_successful);
            } else if (EndRentalFailedIntent.ACTION.equals(action)) {
                // A failed end of rental puts the driver back into TRIP, since the rental goes on.
                driverState.setDriverState(DriverState.TRIP, Reason.UNDEFINED);

                // The REASON extra must name an EndRentalFailedReturnCode constant; codes without
                // a case show the unknown-error text.
                final EndRentalFailedReturnCode returnCode = EndRentalFailedReturnCode
                        .valueOf(intent.getStringExtra("REASON"));

                int message;
                switch (returnCode) {
                    case CRITERIA_NOT_MET:
                        message = R.string.cow_end_rental_criteria_not_met;
                        break;
                    case KEY_MUST_BE_TAKEN:
                        message = R.string.cow_end_rental_key_must_be_taken;
                        break;
                    case VEHICLE_FAILURE:
                        message = R.string.cow_end_rental_vehicle_failure;
                        break;
                    case VEHICLE_NOT_READY:
                        message = R.string.cow_end_rental_vehicle_not_ready;
                        break;
                    case OUT_OF_BUSINESS_AREA:
                        message = R.string.end_rental_illegal_business_area;
                        break;
                    default:
                        message = R.string.cow_unknown_error;
                }

                ToastUtils.show(context, message);
            } else if (DamagesIntent.ACTION.equals(action)) {
                final Damage[] damages;
                {
                    // The parcelables are converted to Damage objects and re-sent as an ArrayList
                    // under action_cow_damages; each element must be a DamageParcelable or the
                    // cast fails.
                    final Parcelable[] list = intent.getParcelableArrayExtra("DAMAGE_LIST");

                    final Intent damageListRetrieved = new Intent("action_cow_damages");

                    damages = new Damage[list.length];

                    for (int i = 0; i < list.length; ++i) {
                        final DamageParcelable damage = (DamageParcelable) list[i];
                        damages[i] = new Damage(damage.getAffectedPart(),
                                damage.getLocationOfDamage(), damage.getKindOfDamage());
                    }
                    damageListRetrieved.putParcelableArrayListExtra("extra_damage_list",
                            Lists.newArrayList(damages));

                    localBroadcastManager.sendBroadcast(damageListRetrieved);
                }
            } else if (MissingEndRentalCriteriaIntent.ACTION.equals(action)) {
                final Serializable state
                        = intent.getSerializableExtra("MISSING_END_RENTAL_CRITERIA");
                final Intent missingCriteria = new Intent("action_cow_vehicle_status");
                missingCriteria.putExtra("extra_vehicle_status_parcelable", state);

                localBroadcastManager.sendBroadcast(missingCriteria);
            } else if (StartRentalResultIntent.ACTION.equals(action)) {
                // A missing result extra counts as failure, and the failure branch then needs
                // START_RENTAL_FAILED_REASON to name a ReturnCode constant.
                final boolean rentalStarted = intent.getBooleanExtra("START_RENTAL_RESULT", false);

                if (rentalStarted) {
                    driverState.setDriverState(DriverState.TRIP, Reason.UNDEFINED);
                } else {
                    final S2C_StartRentalFailedEvent.ReturnCode returnCode =
                            S2C_StartRentalFailedEvent.ReturnCode
                            .valueOf(intent.getStringExtra("START_RENTAL_FAILED_REASON"));

                    // Only WRONG_LVC and WRONG_PIN carry a specific reason, so observers can
                    // prompt again; every other failure reaches them with an undefined reason.
                    Reason reason = Reason.UNDEFINED;
                    int message;

                    switch (returnCode) {
                        case NO_ACTIVE_ACCOUNT:
                            message = R.string.cow_no_active_account;
                            break;
                        case PIN_LOCKED:
                            message = R.string.pin_locked;
                            break;
                        case VEHICLE_ALREADY_IN_USE:
                            message = R.string.cow_vehicle_already_in_use;
                            break;
                        case VEHICLE_FAILURE:
                            message = R.string.cow_vehicle_failure;
                            break;
                        case VEHICLE_NOT_READY:
                            message = R.string.cow_vehicle_not_ready;
                            break;
                        case WRONG_LVC:
                            message = R.string.wrong_lvc;
                            reason = Reason.WRONG_LVC;
                            break;
                        case WRONG_PIN:
                            message = R.string.wrong_pin;
                            reason = Cow.Reason.WRONG_PIN;
                            break;
                        case NO_CALENDAR_RESERVATION_ACTIVE_FOR_DRIVER:
                            message = R.string.cow_no_reservation;
                            break;
                        default:
                            message = R.string.cow_unknown_error;
                    }

                    // The state goes back to IDLE before the toast, so observers update even
                    // though the start failed.
                    driverState.setDriverState(DriverState.IDLE, reason);
                    ToastUtils.show(context, message);
                }
            } else if (RentCancelledIntent.ACTION.equals(action)) {
                driverState.setDriverState(DriverState.IDLE, Reason.UNDEFINED);

                ToastUtils.show(context, R.string.cow_cancel_rental_successful);
            } else if (StartRentalTimeoutIntent.ACTION.equals(action)) {
                // A timeout only shows a toast; the driver state stays as it was until another
                // broadcast changes it.
                ToastUtils.show(context, R.string.cow_start_rental_timeout);
            } else if (UpdateVehicleListForStationIntent.ACTION.equals(action)) {
                // A missing station id reads as 0.
                long station = intent
                        .getLongExtra("STATIONID", 0);

                // Manual index for the for-each loop, so each vehicle takes the same position as
                // its parcelable.
                int i = 0;
                final Parcelable[] vehicleParcelables = intent
                        .getParcelableArrayExtra("VEHICLE_LIST");
                final Vehicle[] vehicles = new Vehicle[vehicleParcelables.length];
                for (Parcelable p: vehicleParcelables) {
                    final VehicleDtoParcelable vi =
                            (VehicleDtoParcelable) p;

                    // A vehicle counts as reserved whenever its reservation is non-null; the
                    // coordinates are copied into a LatLng.
                    final Vehicle vehicle = new Vehicle(vi.getVin(), vi.getPlate(),
                            vi.getReservation() != null, vi.getFuellevel(),
                            new LatLng(vi.getGeoCoordinate().getLatitude(),
                                    vi.getGeoCoordinate().getLongitude()));

                    vehicles[i++] = vehicle;
                }

                // Replaces the vehicle list for this one station and notifies observers with all
                // the stations' lists.
                driverState.setStationVehicles(station, Arrays.asList(vehicles));
            } else if (UpdateStationListIntent.ACTION.equals(action)) {
                final Parcelable[] parcelableStations
                        = intent.getParcelableArrayExtra("STATION_LIST");
                // The cast requires the extra's runtime array type to be StationParcelable[]; the
                // same holds for the reservation and account casts below.
                final Station[] stationList
                        = Station.valueOf((StationParcelable[]) parcelableStations);

                driverState.setStations(Arrays.asList(stationList));
            } else if (UpdateCalendarReservationListIntent.ACTION.equals(action)) {
                final Parcelable[] reservationList
                        =  intent.getParcelableArrayExtra("CALENDAR_RESERVATION_LIST");

                final Reservation[] reservations =
                        Reservation.valueOf((CalendarReservationParcelable[]) reservationList);

                driverState.setReservations(Arrays.asList(reservations));
            } else if (VehicleInfoIntent.ACTION.equals(action)) {
                String numberplate = intent.getStringExtra("NUMBERPLATE");
                String vin = intent.getStringExtra("VIN");
                boolean conn = intent.getBooleanExtra("CONNECTIONSTATE", false);
                // A missing fuel level defaults to 100, while a missing connection flag reads as
                // false.
                int fuelLevel = intent
                        .getIntExtra("FUELLEVEL", 100);

                Intent i = new Intent("action_cow_vehicle_info");
                i.putExtra("extra_vehicle_plate", numberplate);
                i.putExtra("extra_vehicle_connection", conn);
                i.putExtra("extra_fuel_level", fuelLevel);
                i.putExtra("extra_vin", vin);

                localBroadcastManager.sendBroadcast(i);
            } else if (CurrentCalendarReservationIntent.ACTION.equals(action)) {
                final Intent currentReservation = new Intent("action_cow_current_reservation");

                final CalendarReservationParcelable reservation =
                        intent.getParcelableExtra("RESERVATION");

                // With no current reservation nothing is broadcast, so listeners get no reply at
                // all.
                if (reservation != null) {
                    currentReservation.putExtra("extra_reservation", Reservation.valueOf(reservation));

                    localBroadcastManager.sendBroadcast(currentReservation);
                }
            } else if (ConnectionFailedIntent.ACTION.equals(action)) {
                final ConnectionFailedReason reason =
                        (ConnectionFailedReason) intent.getSerializableExtra("REASON");
                // InvalidConfig only shows a toast. The first NotAuthorized clears the cached
                // OAuth token and reconnects, so onAuthToken fetches a new one through
                // OAuthTokenTask; a second NotAuthorized asks for an account. Other reasons do
                // nothing.
                switch (reason) {
                    case InvalidConfig:
                        ToastUtils.show(WrappedCowService.this, R.string.cow_unknown_error);
                        break;
                    case NotAuthorized:
                        if (!oauthTokenInvalidated) {
                            AccountUtils.setOAuthToken(WrappedCowService.this, null);
                            oauthTokenInvalidated = true;
                            reconnect();
                        } else {
                            driverState.setConnectionState(Cow.ConnectionState.NEED_ACCOUNT,
                                    Reason.AUTHENTICATION_FAILED);
                        }
                        break;
                }

            } else if (FuelingCardRemovedIntent.ACTION.equals(action)) {
                final Intent fuelingCardRemoved = new Intent("action_cow_fueling_card_removed");

                localBroadcastManager.sendBroadcast(fuelingCardRemoved);
            } else if (FuelingInfoIntent.ACTION.equals(action)) {
                final Intent fuelInfo = new Intent("action_cow_fuel_info");
                final String type = intent.getStringExtra("FUELINGINFO_FUELTYPE");
                // -1 marks a missing mileage or level in the re-sent broadcast.
                final int mileage = intent.getIntExtra("FUELINGINFO_MILAGE", -1);
                final int level = intent.getIntExtra("FUELINGINFO_FUELLEVEL", -1);
                final String pin = intent.getStringExtra("FUELINGINFO_CARDPIN");

                fuelInfo.putExtra("extra_fuel_type", type);
                fuelInfo.putExtra("extra_fuel_millage", mileage);
                fuelInfo.putExtra("extra_fuel_level", level);
                fuelInfo.putExtra("extra_card_pin", pin);

                localBroadcastManager.sendBroadcast(fuelInfo);
            } else if (DisconnectedIntent.ACTION.equals(action)) {
                // Reports a lost server connection at once. After CHECK_INTERNET_DELAY_MILLIS,
                // 5000 ms, a missing network lowers it to INTERNET_DISCONNECTED, which tells the
                // two causes apart. The Handler uses the looper of the delivering thread, the main
                // thread for local broadcasts.
                driverState.setConnectionState(Cow.ConnectionState.COW_DISCONNECTED);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isConnectedToInternet()) {
                            driverState.setConnectionState(Cow.ConnectionState.INTERNET_DISCONNECTED);
                        }
                    }
                }, CHECK_INTERNET_DELAY_MILLIS);
            } else if (UpdateNecessaryIntent.ACTION.equals(action)) {
                // A required update is reported only as a connection state; no toast is shown.
                driverState.setConnectionState(Cow.ConnectionState.NEED_UPDATE);
            } else if (ConnectedIntent.ACTION.equals(action)) {
                driverState.setConnectionState(Cow.ConnectionState.COW_CONNECTED);
            } else if (DriverAccountsIntent.ACTION.equals(action)) {
                final Parcelable[] accountList
                        = intent.getParcelableArrayExtra("ACCOUNT_LIST");

                // The accounts array is stored as received, and observers get it through
                // onUpdateAccounts.
                final DriverAccountParcelable[] accounts = (DriverAccountParcelable[]) accountList;

                driverState.setAccounts(accounts);
            } else if (CancelCalendarReservationSuccessIntent.ACTION.equals(action)) {
                ToastUtils.show(context, R.string.cancel_calendar_reservation_success);
            } else if (CancelCalendarReservationFailedIntent.ACTION.equals(action)) {
                ToastUtils.show(context, R.string.cancel_calendar_reservation_failed);
            } else if (CreateCalendarReservationSuccessIntent.ACTION.equals(action)) {
                ToastUtils.show(context, R.string.create_calendar_reservation_success);

                // Listeners get the same action for success and failure and tell them apart by
                // extra_reservation_successful.
                final Intent reservationResponse = new Intent(
                        "action_cow_reservation_response");

                reservationResponse.putExtra("extra_reservation_successful", true);

                localBroadcastManager.sendBroadcast(reservationResponse);
            } else if (CreateCalendarReservationFailedIntent.ACTION.equals(action)) {
                // REASON must name a response-code constant. Each known code maps to its own text;
                // UNKOWN_RESPONSE_CODE and any code without a case use the unknown-error text.
                final ACRECreateCalendarReservationResponseCode errorCode =
                        ACRECreateCalendarReservationResponseCode
                                .valueOf(intent.getStringExtra("REASON"));

                int message;

                switch (errorCode) {
                    case MAX_LIMIT_REACHED:
                        message = R.string.error_code_max_limit;
                        break;
                    case NOT_ENOUGH_VEHICLE_CAPACITY_ON_START_STATION:
                        message = R.string.error_code_start_capacity;
                        break;
                    case NOT_ENOUGH_PARKING_CAPACITY_ON_DESTINATION_STATION:
                        message = R.string.error_code_parking_capacity;
                        break;
                    case RESERVATION_TIMESPAN_TOO_LONG:
                        message = R.string.error_code_reservation;
                        break;
                    case STATION_NOTAVAILABLE:
                        message = R.string.error_code_station_unavailable;
                        break;
                    case START_STATION_IS_NOT_ACTIVE:
                        message = R.string.error_code_start_station;
                        break;
                    case NOT_ALLOWED:
                        message = R.string.error_code_job_not_allowed;
                        break;
                    case NO_PERMISSION_FOR_ACCOUNTTYPE:
                        message = R.string.error_code_account_no_permission;
                        break;
                    case PIN_LOCKED:
                        message = R.string.pin_locked;
                        break;
                    case PIN_WRONG:
                        message = R.string.wrong_pin;
                        break;
                    case RESERVATION_TOO_DISTANT_IN_THE_FUTURE:
                        message = R.string.error_code_distant;
                        break;
                    case HAS_RESERVATION_IN_SAME_TIMESPAN:
                        message = R.string.error_code_active_reservation;
                        break;
                    case DEST_STATION_IS_NOT_ACTIVE:
                        message = R.string.error_code_dest_station_is_not_active;
                        break;
                    case DATE_PLAUSIBILITY_CHECK:
                        message = R.string.error_code_plausibility_check;
                        break;
                    case DRIVER_NOT_FOUND:
                        message = R.string.error_code_driver_not_found;
                        break;
                    case ACCOUNT_NOT_FOUND:
                        message = R.string.error_code_account_not_found;
                        break;
                    case UNKOWN_RESPONSE_CODE:
                        message = R.string.cow_unknown_error;
                        break;
                    default:
                        message = R.string.cow_unknown_error;
                }

                ToastUtils.show(context, message);

                final Intent reservationResponse = new Intent(
                        "action_cow_reservation_response");

                reservationResponse.putExtra("extra_reservation_successful", false);
                // The enum goes into the intent as a Serializable extra, so listeners can react to
                // the exact code.
                reservationResponse.putExtra("extra_error_code", errorCode);
                localBroadcastManager.sendBroadcast(reservationResponse);
            } else if (StationTimetableIntent.ACTION.equals(action)) {
                final StationTimetableParcelable timetable =
                        intent.getParcelableExtra("STATION_TIMETABLE_PARCELABLE");

                // A missing timetable sends nothing, so requestStationTimetable then gets no
                // reply.
                if (timetable != null) {
                    final Intent stationTimetable =
                            new Intent("action_station_timetable");

                    stationTimetable.putExtra("extra_station_timetable",
                            StationTimetable.from(timetable));

                    localBroadcastManager.sendBroadcast(stationTimetable);
                }
            }
        }
    };

    /**
     * Returned from onBind. A client bound in the same process calls getService to use this
     * service directly.
     */
    public static class WrappedCowBinder extends Binder {
        final WrappedCowService service;

        public WrappedCowBinder(WrappedCowService service) {
            this.service = service;
        }

        public WrappedCowService getService() {
            return service;
        }
    }
}
