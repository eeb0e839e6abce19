/*
 * Runs each test against a started backend stub and a CowService started from an InitIntent,
 * collecting the service's local broadcasts for the test to wait on. Before each test,
 * startBackend starts the backend from the stubs/server directory and registers one receiver for
 * the subclass's actions. After each test, stopService destroys the service and unregisters that
 * receiver. start, connect and send drive the service. await, waitUntil and awaitBackend poll for
 * up to 60 seconds, running the main looper between checks so queued broadcasts get delivered.
 */
package com.prironia.android.cow;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.prironia.android.commoncow.model.EnvironmentParcelable;
import com.prironia.android.cow.intents.common.InitIntent;
import com.prironia.android.cow.intents.driver.DriverStateSyncIntent;
import com.prironia.common.flavor.Flavor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.Backend;

/**
 * Starts the backend stand-in, then CowService with an InitIntent as the app starts it, and
 * collects the service's broadcasts.
 */
public abstract class CowServiceHarness {

    protected Application app;
    protected Backend backend;
    protected ServiceController<CowService> service;
    /**
     * Filled by collector and emptied by await, which removes each intent it returns; intents no
     * test takes stay here until the instance is discarded.
     */
    private final List<Intent> received = new ArrayList<Intent>();
    private final BroadcastReceiver collector = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent);
        }
    };

    /** The actions a test waits for. */
    protected abstract String[] actions();

    /**
     * actions() is called here, before any service exists, so the receiver is registered before
     * the first broadcast can be sent and none is missed.
     */
    @Before
    public void startBackend() throws Exception {
        app = RuntimeEnvironment.getApplication();
        backend = Backend.start(new File("stubs/server"));
        IntentFilter filter = new IntentFilter();
        for (String action : actions()) {
            filter.addAction(action);
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(collector, filter);
    }

    @After
    public void stopService() {
        // service is still null if the test never started one, or if the test already destroyed it
        // and set the field to null itself.
        if (service != null) {
            service.destroy();
        }
        // Unregistering keeps this instance's collector from receiving broadcasts sent in later
        // tests.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(collector);
    }

    /**
     * Every field but token and secret is fixed, and the MQTT port is the backend stub's port, so
     * tests vary only the credentials.
     */
    protected static EnvironmentParcelable environment(String token, String secret) {
        return new EnvironmentParcelable("test", Flavor.BLACK, "dev", "LOCAL", "32", "ssl://localhost",
                String.valueOf(Backend.MQTT_PORT), token, secret);
    }

    protected void start(EnvironmentParcelable environment) {
        // The service goes through create and then startCommand with flags 0 and start id 1, as if
        // the system had started it with the InitIntent carrying client version 1.6.1.
        service = Robolectric.buildService(CowService.class, new InitIntent(app, "1.6.1", environment)).create()
                .startCommand(0, 1);
    }

    /** Starts the service for the data file's driver and waits until it is connected and synced. */
    protected void connect() {
        start(environment("token-ada", "secret-ada"));
        // Only DriverStateSyncIntent is taken, so the earlier ConnectedIntent stays in received,
        // unclaimed.
        await(DriverStateSyncIntent.ACTION);
    }

    protected void send(Intent intent) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(intent);
    }

    /** Waits for the next broadcast with the action that has not been taken yet, and takes it. */
    protected Intent await(String action) {
        // Each pass runs the main looper so that broadcasts posted to it reach collector, scans
        // what has arrived, then sleeps 20 ms so the service and backend threads can progress.
        long deadline = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent : received) {
                if (action.equals(intent.getAction())) {
                    // Removing inside the for-each loop is only safe because the method returns at
                    // once, before the iterator is used again.
                    received.remove(intent);
                    return intent;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and polling carries on until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        // fail throws, so the return below is never reached; it is there only because the method
        // must return a value.
        fail("no " + action + " broadcast; got " + received);
        return null;
    }

    /** Waits, delivering broadcasts meanwhile, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60000;
        // The condition is tested before any wait, and the deadline is checked only after the
        // condition has been found false.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("waited in vain for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits until the backend stand-in has recorded the line. */
    protected void awaitBackend(final String line) throws InterruptedException {
        // The description is built once, at call time, so a failure message shows backend.received
        // as it was when waiting began.
        waitUntil(line + " in " + backend.received, () -> backend.received.contains(line));
    }
}
