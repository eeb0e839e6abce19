/*
 * Android Service that owns one Cow engine per service instance and creates it on the first valid
 * init request, whether that request arrives through bindService or startService. Both paths need
 * InitIntent.ACTION and a versionName extra, and both validate the environment parcelable. On
 * failure they send a connection-failed intent with reason InvalidConfig and stop the service.
 * Once the engine exists, later init requests only return the binder or keep the service sticky,
 * and onDestroy shuts the engine down.
 */
package com.prironia.android.cow;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.prironia.android.commoncow.model.EnvironmentParcelable;
import com.prironia.android.cow.actionapi.DriverIntentSender;
import com.prironia.android.cow.intents.common.InitIntent;
import com.prironia.android.cow.intents.driver.ConnectionFailedReason;

/**
 * Service that hosts the communication workflow engine.
 *
 */
public class CowService extends Service {

    private static final String TAG = CowService.class.getName();

    /**
     * Stays null until a valid init intent arrives; both entry points test it, so only the first
     * valid request creates the engine.
     */
    private volatile Cow communicationWorkflowEngine = null;

    private final IBinder binder = new MyBinder(this);

    /** Unique ID to distinct between instances.*/
    private final long id = System.currentTimeMillis();

    private SharedPreferences getPreferences() {
        return getSharedPreferences("serviceDate", MODE_PRIVATE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "Starting bounded cow service.");

        // Returning null here means the binding client gets no binder, and intents with any other
        // action never create the engine.
        if(intent == null || !InitIntent.ACTION.equals(intent.getAction())) {
            // without or illegal init intent
            Log.i(TAG, "Binding service without or illegal intent. Skipping....");
            return null;
        }

        String versionName = intent.getStringExtra("versionName");
        // A missing versionName, or an engine that already exists, skips creation but still
        // returns the binder, so clients can bind repeatedly to one engine.
        if(communicationWorkflowEngine == null && versionName != null) {
            Log.i(TAG, "Creating new COW service. ID: " + id);

            EnvironmentParcelable environmentParcelable = intent.getParcelableExtra("environment");
            if(!environmentParcelable.validate()) {
                Log.e(TAG, "Invalid configuration! Stopping Cow service...");
                DriverIntentSender driverIntentSender = new DriverIntentSender();
                driverIntentSender.sendConnectionFailedIntent(this, ConnectionFailedReason.InvalidConfig);
                stopSelf();
                return null;
            }

            communicationWorkflowEngine = new Cow(id);
            Log.i(TAG, "Connecting to environment: " + environmentParcelable.getEnvironmentName());
            communicationWorkflowEngine.init(versionName, this, environmentParcelable);

            Log.i(TAG, "COW service started. ID: " + id);
        }
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "COW service created. ID: " + id);
    }

    @Override
    public void onDestroy() {
        // The engine is null when no valid init intent ever arrived, so shutdown is only called on
        // an engine that was created.
        if(communicationWorkflowEngine != null) {
            communicationWorkflowEngine.shutdown(this);
        }
        super.onDestroy();
        Log.i(TAG, "COW service stopped. ID: " + id);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            Log.i(TAG,"Start Command without intent. Skipping start command.");
            // A null intent comes from the system restarting this sticky service, and no engine is
            // created for it.
            return START_STICKY;    // keep the service running without an intent
        }

        String versionName = null;
        // Any other action leaves versionName null, so the block below creates nothing for it.
        if(InitIntent.ACTION.equals(intent.getAction())) {
            Log.i(TAG,"Start Command with intent");
            versionName = intent.getStringExtra("versionName");

        }

        if(communicationWorkflowEngine == null && versionName != null) {
            Log.i(TAG, "Creating new COW service. ID: " + id);

            EnvironmentParcelable environmentParcelable = intent.getParcelableExtra("environment");
            if (!environmentParcelable.validate()) {
                Log.e(TAG, "Invalid configuration! Stopping Cow service...");
                DriverIntentSender driverIntentSender = new DriverIntentSender();
                driverIntentSender.sendConnectionFailedIntent(this, ConnectionFailedReason.InvalidConfig);
                stopSelf();
                return START_NOT_STICKY;   // this service was stopped because of invalid configuration - so don't restart service.
            }

            communicationWorkflowEngine = new Cow(id);
            Log.i(TAG, "Connecting to environment: " + environmentParcelable.getEnvironmentName());
            communicationWorkflowEngine.init(versionName, this, environmentParcelable);

            Log.i(TAG, "COW service started. ID: " + id);
        }
        // Also returned when the engine already existed or no init action was given.
        return START_STICKY;
    }

    /**
     * Class used for the client Binder.
     */
    public static class MyBinder extends Binder {
        /**
         * Lets in-process clients bound through onBind reach the service object via getService.
         */
        final CowService service;

        public MyBinder(final CowService service) {
            this.service = service;
        }

        public CowService getService() {
            return this.service;
        }
    }
}
