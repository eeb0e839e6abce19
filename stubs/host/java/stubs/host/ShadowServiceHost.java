/*
 * Stand-in for the part of the Android system that runs an app's own services, which Robolectric
 * only records: startService creates the service and calls onStartCommand, bindService creates it,
 * calls onBind once and hands the binder to the connection, stopService and the last unbind of a
 * service that was not started destroy it. Everything happens on the main looper, as on a device.
 */
package stubs.host;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
public class ShadowServiceHost extends ShadowContextImpl {

    static final class Running {
        ServiceController<? extends Service> controller;
        IBinder binder;
        boolean started;
        int startId;
        final List<ServiceConnection> connections = new ArrayList<ServiceConnection>();
    }

    private static final Map<ComponentName, Running> running = new LinkedHashMap<ComponentName, Running>();
    /** The application the running services belong to; a new one (a new test) starts afresh. */
    private static Application owner;
    private static boolean resetting;

    @Resetter
    public static void reset() {
        if (resetting) {
            return;
        }
        resetting = true;
        try {
            List<Running> old = new ArrayList<Running>(running.values());
            running.clear();
            owner = null;
            for (Running r : old) {
                try {
                    r.controller.destroy();
                } catch (RuntimeException e) {
                    // The earlier application's registrations are already gone.
                }
            }
        } finally {
            resetting = false;
        }
    }

    /** False while the services of an earlier application are being destroyed. */
    static boolean available() {
        if (owner != RuntimeEnvironment.getApplication()) {
            reset();
            owner = RuntimeEnvironment.getApplication();
        }
        return !resetting;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** The app's own service the intent names, or null for any other. */
    static ComponentName resolve(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent();
        }
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
        return info == null ? null : new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
    }

    static Running service(ComponentName component, Intent intent) {
        Running r = running.get(component);
        if (r == null) {
            try {
                Class<? extends Service> type = Class.forName(component.getClassName(), true,
                        RuntimeEnvironment.getApplication().getClassLoader()).asSubclass(Service.class);
                r = new Running();
                r.controller = Robolectric.buildService(type, intent);
                // Registered before onCreate: creating idles the main looper, which may run
                // further requests for the same service.
                running.put(component, r);
                r.controller.create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return r;
    }

    /** The service's binder, binding it first if needed. */
    static IBinder bind(ComponentName component, Intent intent) {
        Running r = service(component, intent);
        if (r.binder == null) {
            // onBind runs once per service, and its binder goes to every later binding whatever
            // its intent, whereas Android calls onBind once for each distinct intent (as
            // Intent.filterEquals compares them).
            r.binder = r.controller.get().onBind(intent);
        }
        return r.binder;
    }

    private static void destroyIfUnused(ComponentName component) {
        Running r = running.get(component);
        if (r != null && !r.started && r.connections.isEmpty()) {
            running.remove(component);
            // The service gets onDestroy without onUnbind first, whereas Android calls onUnbind
            // when the last client unbinds, before destroying it.
            r.controller.destroy();
        }
    }

    @Implementation
    @Override
    protected ComponentName startService(final Intent intent) {
        if (!available()) {
            return null;
        }
        final ComponentName component = resolve(intent);
        if (component == null) {
            return super.startService(intent);
        }
        post(new Runnable() {
            @Override
            public void run() {
                Running r = service(component, intent);
                r.started = true;
                r.controller.get().onStartCommand(intent, 0, ++r.startId);
            }
        });
        return component;
    }

    @Implementation
    @Override
    protected boolean stopService(Intent intent) {
        final ComponentName component = resolve(intent);
        if (!available() || component == null || !running.containsKey(component)) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                Running r = running.get(component);
                if (r != null) {
                    r.started = false;
                    destroyIfUnused(component);
                }
            }
        });
        return true;
    }

    /**
     * The flags are ignored, so a binding always creates the service, even without
     * BIND_AUTO_CREATE, which Android needs before it creates a service for a binding.
     */
    @Implementation
    @Override
    protected boolean bindService(final Intent intent, final ServiceConnection connection, int flags) {
        if (!available()) {
            return false;
        }
        final ComponentName component = resolve(intent);
        if (component == null) {
            return super.bindService(intent, connection, flags);
        }
        post(new Runnable() {
            @Override
            public void run() {
                IBinder binder = bind(component, intent);
                running.get(component).connections.add(connection);
                if (binder != null) {
                    connection.onServiceConnected(component, binder);
                }
            }
        });
        return true;
    }

    @Implementation
    @Override
    protected void unbindService(final ServiceConnection connection) {
        if (!available()) {
            return;
        }
        for (Map.Entry<ComponentName, Running> entry : new ArrayList<Map.Entry<ComponentName, Running>>(running.entrySet())) {
            if (entry.getValue().connections.remove(connection)) {
                final ComponentName component = entry.getKey();
                post(new Runnable() {
                    @Override
                    public void run() {
                        destroyIfUnused(component);
                    }
                });
                return;
            }
        }
        super.unbindService(connection);
    }
}
