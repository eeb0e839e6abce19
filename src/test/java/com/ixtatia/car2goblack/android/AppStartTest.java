/*
 * Robolectric tests of what a fresh app start shows. With a stored account, the home list fills
 * from the Backend and follows its connection state; without one, the sundown notice comes first
 * and the sign-in screen after it. A new Backend is started before each test, and nextStarted
 * returns the next activity the home screen launched. Two further tests cover the update button on
 * a device with no store app, and a stored environment name that matches none.
 */
package com.ixtatia.car2goblack.android;

import static com.prironia.android.cow.CowServiceHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.ixtatia.car2goblack.android.activity.HomeActivity;
import com.ixtatia.car2goblack.android.activity.LoginActivity;
import com.ixtatia.car2goblack.android.activity.SundownMessageActivity;
import com.ixtatia.car2goblack.android.persist.CowEnvironment;
import com.ixtatia.car2goblack.android.service.Cow;
import com.ixtatia.car2goblack.android.util.AccountUtils;
import com.ixtatia.car2goblack.android.view.ConnectionStateView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.scribe.model.Token;

import java.io.File;

import stubs.server.Backend;

/** The app as Android starts it: its Application, then the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // Reassigned before every test, so each test talks to the Backend returned by its own
        // start call.
        backend = Backend.start(new File("stubs/server"));
    }

    /**
     * The lambda both fetches and tests the next started intent. It stores the intent in a
     * one-element array because a lambda cannot assign a local, so the intent returned is the one
     * that ended the wait, already taken off the shadow's queue.
     */
    private static Intent nextStarted(HomeActivity home) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitUntil("a started activity", () -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void homeShowsTheReservationsAndTheConnectionState() throws Exception {
        // The account as sign-in leaves it, with the OAuth token the backend accepts.
        android.app.Application app = RuntimeEnvironment.getApplication();
        AccountManager manager = AccountManager.get(app);
        Account account = new Account("ada@example.com", app.getString(R.string.account_type));
        Bundle userData = new Bundle();
        userData.putString("legal-entity-id", "1");
        manager.addAccountExplicitly(account, null, userData);
        manager.setAuthToken(account, "authtoken", "Deprecated");
        // This OAuth token string is the key that dropConnection is called with later, which ties
        // the Backend connection to this account.
        AccountUtils.setOAuthToken(app, new Token("token-ada", "secret-ada"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(android.R.id.list);
        // Four rows are expected from the Backend's reservations; reaching that count also shows
        // the connection was up before the drop is tested.
        waitUntil("the backend's reservations, once connected", () -> list.getAdapter().getCount() == 4);

        ViewSwitcher switcher = (ViewSwitcher) home.findViewById(R.id.content_switcher);
        // Dropping the connection for this token must swap the content area to
        // ConnectionStateView, whose description reads the no-connection text. The last wait
        // expects the app to reconnect without help and swap back.
        backend.dropConnection("token-ada");
        waitUntil("the disconnected state", () -> switcher.getCurrentView() instanceof ConnectionStateView);
        assertEquals(home.getString(R.string.CONNECTION_STATUS_NO_CONNECTION),
                ((TextView) home.findViewById(R.id.connectionDescription)).getText().toString());
        waitUntil("the connected state again", () -> !(switcher.getCurrentView() instanceof ConnectionStateView));
    }

    @Test
    public void theUpdateButtonWithoutAStoreAppLeavesTheScreenAsItIs() {
        // The state is set on the view directly, so the update button appears without any Backend
        // involvement.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ConnectionStateView) home.findViewById(R.id.connection_state_container)).setState(Cow.ConnectionState.NEED_UPDATE);
        // With checkActivities(true), Robolectric throws when a started intent resolves to no
        // activity, as a store link does on a device without a store app. The click must not fail,
        // and the update button must stay visible.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home.findViewById(R.id.updateButton).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.updateButton).getVisibility());
    }

    @Test
    public void aStoredEnvironmentNoLongerShippedIsNone() {
        // commit writes synchronously, so the new CowEnvironment reads the value. A name matching
        // no known environment must yield null.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(CowEnvironment.PREF_ENVIRONMENT, "no-longer-shipped").commit();
        assertNull(new CowEnvironment(RuntimeEnvironment.getApplication()).getCurrentEnvironment());
    }

    @Test
    public void withoutAnAccountTheNoticeComesOnceThenTheSignInScreen() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent notice = nextStarted(home.get());
        assertEquals(SundownMessageActivity.class.getName(), notice.getComponent().getClassName());
        // Idling the main looper runs any pending work. Nothing more may start while the notice is
        // open, so the notice comes exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home.get()).getNextStartedActivity());

        SundownMessageActivity sundown = Robolectric.buildActivity(SundownMessageActivity.class, notice).setup().get();
        sundown.findViewById(R.id.sundown_continue).performClick();
        // The home activity is cycled through pause, stop, restart and resume after the continue
        // click, as on returning from the notice. Only then is sign-in expected.
        home.pause().stop().restart().resume();

        Intent signIn = nextStarted(home.get());
        // The sign-in intent is implicit and carries the auth_intent action. Resolving it through
        // the package manager checks that it lands on LoginActivity.
        assertEquals(home.get().getString(R.string.auth_intent), signIn.getAction());
        assertEquals(LoginActivity.class.getName(),
                home.get().getPackageManager().resolveActivity(signIn, 0).activityInfo.name);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.email).getVisibility());
    }
}
