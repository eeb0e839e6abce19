/*
 * Gives fragments a shared lifecycle around the Cow service: onStart registers the fragment as a
 * back-button handler, turns each public method annotated with ReceiveIntent into a local
 * broadcast receiver, and binds the service. onStop undoes all three. Once the binding connects,
 * onCowConnected registers the fragment as a state observer and stores the service. onStop uses
 * that stored reference to unregister. The StateObserver and back-button callbacks are empty by
 * default, so subclasses override only the ones they need. Subclasses also get a typed view lookup
 * and a title helper.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LongSparseArray;
import android.view.View;

import com.prironia.android.cow.model.DriverAccountParcelable;
import com.prironia.common.driver.DriverState;
import com.ixtatia.car2goblack.android.model.Reservation;
import com.ixtatia.car2goblack.android.model.Station;
import com.ixtatia.car2goblack.android.model.Vehicle;
import com.ixtatia.car2goblack.android.service.Cow;
import com.ixtatia.car2goblack.android.service.Cow.ConnectionState;
import com.ixtatia.car2goblack.android.service.Cow.Reason;
import com.ixtatia.car2goblack.android.service.Cow.StateObserver;
import com.ixtatia.car2goblack.android.service.WrappedCowService;
import com.ixtatia.car2goblack.android.service.WrappedCowService.WrappedCowBinder;
import com.ixtatia.car2goblack.android.ui.BackButtonDispatcher;
import com.ixtatia.car2goblack.android.ui.BackButtonDispatcher.BackButtonHandler;
import com.ixtatia.car2goblack.android.util.ServiceUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Base class for {@link Fragment Fragments} using {@link WrappedCowService}
 * 
 */
public abstract class BaseFragment extends Fragment implements StateObserver,
        BackButtonHandler {

    /**
     * Method annotation marking that the annotated method will receive
     * intentions broadcasted by {@link WrappedCowService}
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface ReceiveIntent {
        /**
         * The action string used to build the annotated method's IntentFilter. The method is
         * invoked with the received Intent as its only argument, so it must take exactly one
         * Intent parameter.
         */
        String value();
    }

    /**
     * Set only in onCowConnected and cleared in onStop. While it is non-null, this fragment is
     * registered as a state observer and must unregister.
     */
    private Cow cow;
    /**
     * True from a successful bind in onStart, and set again on connection, until onStop unbinds.
     */
    boolean bound;
    /**
     * Holds the receivers created in the current start cycle. onStop unregisters each one and
     * empties the set, so the next onStart builds a fresh set.
     */
    private Collection<BroadcastReceiver> registeredReceivers = new HashSet<BroadcastReceiver>();

    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            // The binding stays until onStop releases it.
            onCowDisconnected();
        }

        @Override
        public void onServiceConnected(final ComponentName name,
                final IBinder service) {
            // The binder is cast to WrappedCowBinder, so the bound service must be
            // WrappedCowService. Its service is handed on as a Cow.
            WrappedCowService cow = ((WrappedCowBinder) service).getService();
            bound = true;
            onCowConnected(cow);

        }
    };

    /**
     * Uses getMethods, which returns only public methods (inherited ones included). A non-public
     * method marked with ReceiveIntent is therefore never registered. Each annotated method gets
     * one receiver, filtered on its single action.
     */
    private void registerReceiverMethods() {
        Method[] methods = this.getClass().getMethods();
        for (final Method method : methods) {
            ReceiveIntent annotation = method
                    .getAnnotation(ReceiveIntent.class);
            if (annotation != null) {
                IntentFilter intentFilter = new IntentFilter(
                        annotation.value());

                BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

                    @Override
                    public void onReceive(final Context context,
                            final Intent intent) {

                        try {
                            // Reflection and handler exceptions are rethrown unchecked, so a
                            // failure inside the handler is not swallowed.
                            method.invoke(BaseFragment.this, intent);
                        } catch (IllegalAccessException
                                | InvocationTargetException e) {
                            throw new RuntimeException(
                                    "could not run intent receive method", e);
                        }

                    }
                };
                LocalBroadcastManager.getInstance(getActivity())
                        .registerReceiver(broadcastReceiver, intentFilter);
                registeredReceivers.add(broadcastReceiver);
            }
        }
    }

    /**
     * Typed lookup in this fragment's view, usable only after onCreateView has returned a view.
     * The cast is unchecked: a wrong target type fails with ClassCastException where the result is
     * assigned, and an unknown id gives null.
     */
    public <T extends View> T findViewById(final int id) {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("View is not yet created");
        }
        @SuppressWarnings("unchecked")
        T result = (T) view.findViewById(id);
        return result;
    }

    @Override
    public boolean handleBackClick() {
        // Returns false by default; subclasses that act on the back button override this.
        return false;
    }

    /**
     * Empty default for a StateObserver callback, as are the other update callbacks below.
     */
    @Override
    public void onConnectionStateChange(final ConnectionState connectionState,
            final Reason reason) {
    }

    /**
     * Called when the CoW Service has been connected
     * 
     * @param cow
     */
    protected void onCowConnected(final Cow cow) {
        // Subclasses overriding this must call super. Otherwise cow stays null and onStop never
        // unregisters the observer.
        cow.registerStateObserver(this);
        this.cow = cow;
    }

    /**
     * Called when the CoW Service has been disconnected
     */
    protected void onCowDisconnected() {
    }

    @Override
    public void
            onDriverStateChange(final DriverState driverState, final Reason now) {
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration happens only when the activity implements BackButtonDispatcher. onStop
        // makes the same check before unregistering.
        if (getActivity() instanceof BackButtonDispatcher) {
            ((BackButtonDispatcher) getActivity())
                    .registerButtonHandler(this);
        }
        // Receivers are registered before binding, so they are already listening when
        // onCowConnected sends requests whose replies come back as broadcasts.
        registerReceiverMethods();
        // Binds through the application context, which onStop also uses to unbind.
        bound = ServiceUtil
                .bindCow(getActivity().getApplicationContext(), connection);
    }

    @Override
    public void onStop() {
        if (getActivity() instanceof BackButtonDispatcher) {
            ((BackButtonDispatcher) getActivity())
                    .unregisterButtonHandler(this);
        }
        // bound is set by bindService, so the binding is released even before the service
        // connected; cow is set only once it did.
        if (bound) {
            getActivity().getApplicationContext().unbindService(connection);
            bound = false;
        }
        if (cow != null) {
            cow.unregisterStateObserver(this);
            cow = null;
        }
        // Each receiver was registered with the same LocalBroadcastManager, so it is removed there
        // before the set is cleared.
        for (BroadcastReceiver receiver : registeredReceivers) {
            LocalBroadcastManager.getInstance(getActivity())
                    .unregisterReceiver(receiver);
        }
        registeredReceivers.clear();

        // Cleanup runs before super.onStop, while getActivity still returns the activity used
        // above.
        super.onStop();
    }

    @Override
    public
            void
            onUpdateAccounts(final DriverAccountParcelable[] driverAccountParcelables) {
    }

    @Override
    public void onUpdateReservations(final Collection<Reservation> reservations) {
    }

    @Override
    public
            void
            onUpdateStationVehicles(final LongSparseArray<List<Vehicle>> stationVehicles) {
    }

    @Override
    public void onUpdateStations(final Collection<Station> stations) {
    }

    /**
     * Delegates to the hosting activity, so the fragment must be attached.
     */
    protected void setTitle(final int titleId) {
        getActivity().setTitle(titleId);
    }
}
