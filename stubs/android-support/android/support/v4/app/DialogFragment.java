/*
 * Stand-in for the Android support library's DialogFragment: the framework's DialogFragment,
 * shown through the support FragmentManager stand-in.
 */
package android.support.v4.app;

public class DialogFragment extends android.app.DialogFragment {

    public void show(FragmentManager manager, String tag) {
        show(manager.manager, tag);
    }
}
