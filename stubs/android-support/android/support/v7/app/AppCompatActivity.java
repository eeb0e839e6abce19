/*
 * Stand-in for the Android support library's AppCompatActivity (not served by any registry here):
 * a thin layer over the framework's Activity, whose own action bar and toolbar it uses.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public android.support.v4.app.FragmentManager getSupportFragmentManager() {
        // New wrapper per call; the support activity keeps one.
        return new android.support.v4.app.FragmentManager(getFragmentManager());
    }

    public ActionBar getSupportActionBar() {
        return getActionBar() == null ? null : new ActionBar(getActionBar());
    }

    /** Up in the action bar comes here first, as in the support library. */
    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }

    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }
}
