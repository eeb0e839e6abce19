/*
 * Listens for driver requests broadcast by the app and turns each into a call on DriverController
 * or an answer through DriverIntentSender. init must run before any request can arrive: it
 * registers this one receiver under five separate action filters, and onReceive then dispatches on
 * the action string to a handler. The trip-preparation and LVC handlers catch
 * ClientNotConnectedException and reply with the driver-not-connected broadcast, which is a
 * DisconnectedIntent. The accounts handler reads the driver from the DataStore singleton and
 * filters its accounts by location. shutdown unregisters the receiver from the same broadcast
 * manager.
 */
package com.prironia.android.cow.actionapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.prironia.android.commoncow.communication.ClientNotConnectedException;
import com.prironia.android.commoncow.util.BroadcastManager;
import com.prironia.android.commoncow.util.BroadcastManagerFactory;
import com.prironia.android.cow.intents.driver.FinishTripPreparationIntent;
import com.prironia.android.cow.intents.driver.ReportNewDamageIntent;
import com.prironia.android.cow.intents.driver.RequestDriverAccountsIntent;
import com.prironia.android.cow.intents.security.ShowLvcIntent;
import com.prironia.android.cow.intents.vehicle.RequestFuelingInfoIntent;
import com.prironia.android.cow.model.DriverAccount;
import com.prironia.android.cow.workflow.DataStore;
import com.prironia.android.cow.workflow.DriverController;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class DriverReceiver extends BroadcastReceiver {

    private static final String TAG = DriverReceiver.class.getName();

    /**
     * Both collaborators are set once in the constructor and never replaced here.
     */
    private DriverController driverController;
    private DriverIntentSender driverIntentSender;

    public DriverReceiver(DriverController driverController, DriverIntentSender driverIntentSender) {
        this.driverController = driverController;
        this.driverIntentSender = driverIntentSender;
    }

    /**
     * If the controller reports that the client is not connected, the action name is logged and a
     * driver-not-connected broadcast tells the app; the exception does not escape onReceive.
     */
    private void processFinishTripPreparationIntent(Context context, Intent intent) {
        try {
            driverController.finishTripPreparation();
            
        } catch (ClientNotConnectedException e) {
            Log.e(TAG, MessageFormat.format("Error while executing action: {0}", intent.getAction()), e);
            driverIntentSender.sendDriverNotConnectedIntent(context);
        }
    }

    private void processRequestDriverAccountsIntent(Context context, Intent intent) {
        // Processes RequestDriverAccountsIntent, which contains information about selected locationId
        // sends DriverAccountsIntent, set of user accounts, that have privileges granted for configured locationId
        Long locationId = intent.getLongExtra("LOCATION_ID", -1);

        Log.i(TAG, MessageFormat.format("Processing RequestDriverAccountsIntent, params: locationId = {0}", locationId));

        // Accounts are filtered only when a location id was given and a driver is stored; a
        // missing LOCATION_ID extra yields -1 and skips the search. For example, with location id
        // 7 and three stored accounts of which one grants 7, one account is sent. When the search
        // is skipped an empty array is still broadcast, so the requester always gets a reply.
        List<DriverAccount> selectedAccounts = new ArrayList<DriverAccount>();
        // locationId is a boxed Long, so comparing it with -1 unboxes it and compares the numbers.
        if (locationId != -1 && DataStore.getInstance().getDriver() != null) {
            List<DriverAccount> allAccounts = DataStore.getInstance().getDriver().getAccounts();
            for (DriverAccount account : allAccounts) {
                if (account.getGrantedLocationIds().contains(locationId)) {
                    Log.d(TAG, MessageFormat.format("AccountId {0} granted for locationId = {1}", account
                            .getAccountId(), locationId));
                    selectedAccounts.add(account);
                }
            }
            Log.i(TAG, MessageFormat.format("{0} of {1} accounts are allowed for given location {2}.", selectedAccounts
                    .size(), allAccounts.size(), locationId));
        }

        driverIntentSender.sendDriverAccountsIntent(
                context,
                selectedAccounts.toArray(new DriverAccount[selectedAccounts.size()]));
    }

    /**
     * The VIN extra is passed to the controller as read. A client that is not connected is
     * answered with the driver-not-connected broadcast, as in trip preparation.
     */
    private void processRequestShowLvcIntent(Context context, Intent intent) {
        try {
            String vin = intent.getStringExtra("VIN");
            Log.i(TAG, MessageFormat.format("Processing ShowLvcIntent, params: vin = {0}", vin));
            driverController.showLvc(vin);
            
        } catch (ClientNotConnectedException e) {
            Log.e(TAG, MessageFormat.format("Error while executing action: {0}", intent.getAction()), e);
            driverIntentSender.sendDriverNotConnectedIntent(context);
        }
    }

    /**
     * Each action gets its own IntentFilter, so the same receiver is registered five times with
     * the broadcast manager.
     */
    public void init(Context context) {
        Log.i(TAG, "init, registering driver intent receivers...");
        BroadcastManager broadcastManager = BroadcastManagerFactory.getBroadcastManager(context);
        broadcastManager.registerReceiver(this, new IntentFilter(ShowLvcIntent.ACTION));
        broadcastManager.registerReceiver(this, new IntentFilter(RequestFuelingInfoIntent.ACTION));
        broadcastManager.registerReceiver(this, new IntentFilter(ReportNewDamageIntent.ACTION));
        broadcastManager.registerReceiver(this, new IntentFilter(FinishTripPreparationIntent.ACTION));
        broadcastManager.registerReceiver(this, new IntentFilter(RequestDriverAccountsIntent.ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "Received intent from app: " + intent.getAction());
        if (ShowLvcIntent.ACTION.equals(intent.getAction())) {
            processRequestShowLvcIntent(context, intent);

        } else if (RequestDriverAccountsIntent.ACTION.equals(intent.getAction())) {
            processRequestDriverAccountsIntent(context, intent);

        } else if (FinishTripPreparationIntent.ACTION.equals(intent.getAction())) {
            processFinishTripPreparationIntent(context, intent);

        } else if (RequestFuelingInfoIntent.ACTION.equals(intent.getAction())) {
            // This request goes straight to the controller, with no handler method or exception
            // handling of its own.
            driverController.sendFuelingInfo();

        } else if (ReportNewDamageIntent.ACTION.equals(intent.getAction())) {
        }
    }

    public void shutdown(Context context) {
        Log.i(TAG, "shutdown");
        BroadcastManagerFactory.getBroadcastManager(context).unregisterReceiver(this);
    }
}
