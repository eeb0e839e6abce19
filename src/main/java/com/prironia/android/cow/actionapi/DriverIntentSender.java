/*
 * Turns driver-side results into broadcasts for the app. Each public method logs, builds one
 * driver intent and hands it to the broadcast manager obtained from the given context. Only
 * sendDriverAccountsIntent reshapes data: it converts each DriverAccount into a
 * DriverAccountParcelable and maps its business AccountType onto the parcelable account-type enum.
 * No state is kept between calls, so the methods can be called in any order and each call is one
 * independent broadcast.
 */
package com.prironia.android.cow.actionapi;

import android.content.Context;
import android.util.Log;

import com.prironia.android.commoncow.util.BroadcastManagerFactory;
import com.prironia.android.cow.intents.driver.ConnectedIntent;
import com.prironia.android.cow.intents.driver.ConnectionFailedIntent;
import com.prironia.android.cow.intents.driver.ConnectionFailedReason;
import com.prironia.android.cow.intents.driver.DisconnectedIntent;
import com.prironia.android.cow.intents.driver.DriverAccountsIntent;
import com.prironia.android.cow.intents.driver.DriverStateSyncIntent;
import com.prironia.android.cow.intents.driver.UpdateNecessaryIntent;
import com.prironia.android.cow.model.DriverAccount;
import com.prironia.android.cow.model.DriverAccountParcelable;
import com.prironia.android.cow.model.DriverAccountTypeParcelable;
import com.prironia.common.driver.AccountType;
import com.prironia.common.driver.DriverLicenseState;
import com.prironia.common.driver.DriverState;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Intent sending class responsible for sending Driver intents for broadcasting
 *
 */
public class DriverIntentSender extends BaseIntentSender {

    private static final String TAG = DriverIntentSender.class.getName();

    /**
     * Maps the business AccountType onto the parcelable enum case by case; any value other than
     * SERVICE, OWNER and ALIEN reaches the default and is sent as OWNER.
     */
    private DriverAccountTypeParcelable convertAccountType(AccountType accountType) {
        DriverAccountTypeParcelable result;
        switch (accountType) {
            case SERVICE:
                result = DriverAccountTypeParcelable.SERVICE;
                break;
            case OWNER:
                result = DriverAccountTypeParcelable.OWNER;
                break;
            case ALIEN:
                result = DriverAccountTypeParcelable.ALIEN;
                break;
            default:
                result = DriverAccountTypeParcelable.OWNER;
                break;
        }
        return result;
    }

    /**
     * The reason travels inside the ConnectionFailedIntent so receivers can tell failures apart;
     * the log shows it through its toString.
     */
    public void sendConnectionFailedIntent(Context context, ConnectionFailedReason reason) {
        Log.i(TAG, "Sending ConnectionFailedIntent with params: reason=" + reason);
        ConnectionFailedIntent intent = new ConnectionFailedIntent(reason);
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    public void sendConnectedIntent(Context context) {
        Log.i(TAG, "Sending ConnectedIntent.");
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(new ConnectedIntent());
    }

    public void sendDisconnectedIntent(Context context) {
        Log.i(TAG, "Sending DisconnectedIntent.");
        DisconnectedIntent intent = new DisconnectedIntent();
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * Builds one parcelable per account, in input order, from its id, converted type, name and
     * granted location ids, then broadcasts them as an array. An empty input array still produces
     * a broadcast with an empty array, so a requester always gets an answer.
     */
    public void sendDriverAccountsIntent(Context context, DriverAccount[] accounts) {
        Log.i(TAG, "Sending DriverAccountsIntent with accounts = " + Arrays.toString(accounts));
        ArrayList<DriverAccountParcelable> accountsList = new ArrayList<DriverAccountParcelable>();
        for (DriverAccount account : accounts) {
            accountsList.add(new DriverAccountParcelable(account.getAccountId(), convertAccountType(account
                    .getAccountType()), account.getAccountName(), account.getGrantedLocationIds()));

        }
        // The array is presized to the list size, so toArray fills and returns this same array;
        // for three accounts it holds exactly three elements.
        DriverAccountParcelable[] accountsParcelable = new DriverAccountParcelable[accountsList.size()];
        accountsParcelable = accountsList.toArray(accountsParcelable);
        DriverAccountsIntent intent = new DriverAccountsIntent(accountsParcelable);
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    /**
     * Only the state is logged; isFueling and licenseState travel in the intent without appearing
     * in the log.
     */
    public void sendDriverStateSyncIntent(Context context, DriverState state, boolean isFueling,
            DriverLicenseState licenseState) {
        Log.i(TAG, "Sending DriverStateSyncIntent with state = " + state);
        DriverStateSyncIntent intent = new DriverStateSyncIntent(state, isFueling, licenseState);
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }

    public void sendUpdateNecessaryIntent(Context context) {
        Log.i(TAG, "Sending UpdateNecessaryIntent.");
        UpdateNecessaryIntent intent = new UpdateNecessaryIntent();
        BroadcastManagerFactory.getBroadcastManager(context).sendBroadcast(intent);
    }
}
