/*
 * Robolectric tests that drive LoginActivity, HomeActivity and ResetPasswordActivity against a
 * Backend started before each test, then check what the Backend received and which accounts
 * AccountManager holds. setUp marks the notice as read, so HomeActivity goes straight to its
 * normal flow. The helpers type credentials and press login, wait for a signed-in account, or
 * return the next started intent. The tests cover listing reservations, rejected input, a customer
 * who loses the account, a refused token, sign-out, password reset with a captcha, and the forced
 * update.
 */
package com.ixtatia.car2goblack.android;

import static com.prironia.android.cow.CowServiceHarness.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.activity.HomeActivity;
import com.ixtatia.car2goblack.android.activity.LoginActivity;
import com.ixtatia.car2goblack.android.activity.ResetPasswordActivity;
import com.ixtatia.car2goblack.android.util.SharedPreferenceWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

import stubs.server.Backend;

/** Sign-in, connection, sign-out and password reset through the real screens, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private Backend backend;
    private AccountManager accounts;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(new File("stubs/server"));
        accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        // The notice was read on an earlier start.
        new SharedPreferenceWrapper(RuntimeEnvironment.getApplication()).setBoolean("SUNDOWN_MESSAGE_SHOWN", true);
    }

    /**
     * Counts only accounts of the app's own account_type, so other accounts on the device never
     * affect it; the tests expect 0 before sign-in and 1 after.
     */
    private int accountCount() {
        return accounts.getAccountsByType(RuntimeEnvironment.getApplication().getString(R.string.account_type)).length;
    }

    /**
     * Builds a fresh LoginActivity, fills both fields and clicks login, then returns at once; the
     * caller must wait for any outcome that depends on the network.
     */
    private static LoginActivity typeCredentials(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    private void signIn(String email, String password) throws InterruptedException {
        LoginActivity login = typeCredentials(email, password);
        // Waits for exactly one account and a finishing login screen together, so whatever comes
        // next starts with sign-in complete.
        waitUntil("the account", () -> accountCount() == 1 && login.isFinishing());
    }

    /**
     * Each fetched intent is stored in the one-element array, and the wait ends on the first
     * non-null one; that intent is returned and has already left the activity's queue.
     */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitUntil("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static String signInAction() {
        return RuntimeEnvironment.getApplication().getString(R.string.auth_intent);
    }

    @Test
    public void signInConnectsAndListsTheReservations() throws Exception {
        signIn("ada@example.com", "ada-secret");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(android.R.id.list);
        // Four rows come from the Backend. Row 1 is checked for its station name and address, and
        // row 2 for a date starting with the localized word for tomorrow.
        waitUntil("the reservations", () -> list.getAdapter().getCount() == 4);
        View current = list.getAdapter().getView(1, null, list);
        assertEquals("Ulm Muenster", ((TextView) current.findViewById(R.id.reservation_station_name)).getText().toString());
        assertEquals("Muensterplatz 21", ((TextView) current.findViewById(R.id.reservation_address)).getText().toString());
        View tomorrow = list.getAdapter().getView(2, null, list);
        assertTrue(((TextView) tomorrow.findViewById(R.id.reservation_date)).getText().toString()
                .startsWith(home.getString(R.string.TOMORROW)));
    }

    @Test
    public void signInRejectsEmptyFieldsAndWrongPasswords() throws Exception {
        // With both fields empty, the email field carries the not-empty error. The wrong password
        // then shows the invalid-credentials toast and leaves no account behind.
        LoginActivity empty = typeCredentials("", "");
        assertEquals(empty.getString(R.string.field_must_not_be_empty),
                ((EditText) empty.findViewById(R.id.email)).getError().toString());

        typeCredentials("ada@example.com", "wrong");
        waitUntil("the invalid-credentials message", () -> RuntimeEnvironment.getApplication()
                .getString(R.string.settings_invalid_credentials).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, accountCount());
    }

    @Test
    public void lockedCustomerLosesTheAccountAndGetsTheSignInScreenBack() throws Exception {
        signIn("bob@example.com", "bob-secret");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // For this user, the home screen must start the sign-in action again and the account must
        // be gone.
        assertEquals(signInAction(), nextStarted(home).getAction());
        assertEquals(0, accountCount());
    }

    @Test
    public void refusedTokenIsClearedAndReplacedOnce() throws Exception {
        signIn("eve@example.com", "eve-secret");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // Waits for the second ACCESS_TOKEN request for this user, then idles the main looper 100
        // times with 20 ms sleeps, about 2 seconds, so a further retry would have time to show up.
        // The count must still be 2, meaning a refused token is replaced only once.
        waitUntil("a second token", () -> Collections.frequency(backend.signIn.received, "ACCESS_TOKEN eve@example.com") == 2);
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(2, Collections.frequency(backend.signIn.received, "ACCESS_TOKEN eve@example.com"));
    }

    @Test
    public void signOutDeletesTheDeviceTokenAndAsksForSignIn() throws Exception {
        signIn("ada@example.com", "ada-secret");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = (ListView) home.findViewById(android.R.id.list);
        waitUntil("the reservations", () -> list.getAdapter().getCount() == 4);

        // Sign-out from the menu must start the sign-in action, leave no account, and send a
        // DELETE_TOKEN line to the Backend.
        shadowOf(home).clickMenuItem(R.id.action_logout);
        assertEquals(signInAction(), nextStarted(home).getAction());
        assertEquals(0, accountCount());
        assertTrue(backend.signIn.received.stream().anyMatch(line -> line.startsWith("DELETE_TOKEN ")));
    }

    @Test
    public void passwordResetChecksTheCodeAndTheEmail() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Called directly with a null view rather than through a click. The reset screen is
        // started for a result, so its intent is read from getNextStartedActivityForResult.
        login.onResetPassword(null);
        Intent resetIntent = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(ResetPasswordActivity.class.getName(),
                login.getPackageManager().resolveActivity(resetIntent, 0).activityInfo.name);
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, resetIntent).setup().get();
        EditText email = (EditText) reset.findViewById(android.R.id.text2);
        EditText code = (EditText) reset.findViewById(android.R.id.text1);
        // A visible captcha frame and an enabled submit button together are taken to mean the
        // captcha is ready to answer.
        waitUntil("the captcha", () -> reset.findViewById(android.R.id.widget_frame).getVisibility() == View.VISIBLE
                && reset.findViewById(android.R.id.button1).isEnabled());

        // The code shown now is remembered, so the test can check that a wrong answer brings a
        // different captcha, with no field error and no toast.
        String shown = backend.signIn.captchaCode();
        email.setText("ada@example.com");
        code.setText("wrong");
        reset.findViewById(android.R.id.button1).performClick();
        waitUntil("a new captcha after the wrong code", () -> !shown.equals(backend.signIn.captchaCode())
                && reset.findViewById(android.R.id.button1).isEnabled());
        assertNull(email.getError());
        assertNull(ShadowToast.getTextOfLatestToast());

        email.setText("nobody@example.com");
        // Each later attempt types the Backend's current captcha code, so only the email decides
        // the outcome. An unknown address sets the email error; a known one closes the screen with
        // the email-sent toast and a PASSWORD_RESET line.
        code.setText(backend.signIn.captchaCode());
        reset.findViewById(android.R.id.button1).performClick();
        waitUntil("the unknown-email error", () -> email.getError() != null);

        waitUntil("a new captcha", () -> reset.findViewById(android.R.id.button1).isEnabled());
        email.setText("ada@example.com");
        code.setText(backend.signIn.captchaCode());
        reset.findViewById(android.R.id.button1).performClick();
        waitUntil("the reset", () -> reset.isFinishing());
        assertEquals(reset.getString(R.string.resetpassword_emailsent), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.signIn.received.contains("PASSWORD_RESET ada@example.com"));
    }

    @Test
    public void clientBelowTheBackendsMinimumIsAskedToUpdate() throws Exception {
        // The 9.0.0 minimum is set before sign-in, so the first connection already marks the app
        // as too old. The update button must then open the store details page for this package.
        backend.setMinimumClientVersion("9.0.0");
        signIn("ada@example.com", "ada-secret");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil("the update state", () -> home.findViewById(R.id.connection_update).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.updateButton).performClick();
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), nextStarted(home).getData());
    }
}
