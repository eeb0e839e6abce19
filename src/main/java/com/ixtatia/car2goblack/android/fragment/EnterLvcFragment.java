/*
 * Collects the value typed into an LvcView and hands it to the host activity, which must implement
 * RentalListener, to start a rental. The start button is enabled and disabled by the LvcView's
 * complete and incomplete callbacks. Pressing the button, pressing Enter or choosing the
 * keyboard's Done action all go through startRental. An options item opens the damages screen for
 * the current vehicle, which requires the host to be a CarActivity. On resume a one-time tutorial
 * points at that item and the soft keyboard opens; on pause the keyboard is hidden.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.activity.CarActivity;
import com.ixtatia.car2goblack.android.activity.DamagesActivity;
import com.ixtatia.car2goblack.android.listener.RentalListener;
import com.ixtatia.car2goblack.android.util.SharedPreferenceWrapper;
import com.ixtatia.car2goblack.android.view.LvcView;
import com.ixtatia.car2goblack.android.view.LvcView.LvcListener;
import com.ixtatia.tutorialoverlay.CutoutView.Type;
import com.ixtatia.tutorialoverlay.TutorialContainerView;
import com.ixtatia.tutorialoverlay.TutorialView;
import com.ixtatia.tutorialoverlay.TutorialView.Gravity;
import com.ixtatia.tutorialoverlay.TutorialView.OnDismissListener;
import com.ixtatia.tutorialoverlay.TutorialView.Target;

public class EnterLvcFragment extends BaseFragment implements View.OnClickListener, OnEditorActionListener, LvcListener {

    private LvcView lvcView;

    private void showDamagesTutorialIfNeeded() {
        // Skipped when the fragment is detached, since it needs the activity for preferences and
        // the tutorial container.
        if (isAdded()) {
            final SharedPreferenceWrapper preferences = new SharedPreferenceWrapper(getActivity());
            if (!preferences.getBoolean("TUTORIAL_DAMAGES_SHOWN", false)) {
                TutorialView tutorial = new TutorialView(getActivity());
                tutorial.setId(R.id.tutorial_overlay);
                tutorial.addTarget(new Target.Builder(R.id.menu_damages)
                        .type(Type.CIRCLE)
                        .padding(0)
                        .build());
                tutorial.setContentLayout(R.layout.tutorial_lvc_damages);
                tutorial.setGravity(Gravity.TOP);
                // The flag is stored only on dismiss, so the tutorial reappears on each resume
                // until the user dismisses it.
                tutorial.setOnDismissListener(new OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        preferences.setBoolean("TUTORIAL_DAMAGES_SHOWN", true);
                    }
                });

                ((TutorialContainerView) getActivity().findViewById(R.id.tutorial_container))
                        .addView(tutorial, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tutorial.show();
            }
        }
    }

    private void startRental() {
        final String lvcValue = lvcView.getValue();
        // An empty value is ignored, so Enter or Done on an empty field does nothing.
        if (!lvcValue.isEmpty()) {
            ((RentalListener) getActivity()).onLvcEntered(lvcValue);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.start_rental_btn:
            startRental();
            break;
        default:
            // do nothing
            break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.damages, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Must run before the menu is built so the damages item exists for the tutorial target.
        setHasOptionsMenu(true);
        setTitle(R.string.start_rental);
        View rootView = inflater.inflate(R.layout.fragment_start_rental, container, false);
        lvcView = (LvcView) rootView.findViewById(R.id.lvc_view);
        lvcView.setOnEditorActionListener(this);
        final View startRentalBtn = rootView.findViewById(R.id.start_rental_btn);
        startRentalBtn.setOnClickListener(this);
        return rootView;

    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        boolean handled = false;
        // A hardware Enter is handled on key down only, so one press starts the rental once even
        // though up follows; other events fall back to the IME action id.
        if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            handled = true;
            startRental();
        } else {
            switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                handled = true;
                startRental();
                break;
            default:
                // do nothing
                break;
            }
        }
        return handled;
    }

    @Override
    public void onLvcComplete() {
        // The view can be gone when the LvcView reports, so the button is only touched while it
        // exists.
        if (getView() != null) {
            getView().findViewById(R.id.start_rental_btn).setEnabled(true);
        }
    }

    @Override
    public void onLvcIncomplete() {
        if (getView() != null) {
            getView().findViewById(R.id.start_rental_btn).setEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
        case R.id.menu_damages:
            // Passes the vehicle's vin from the CarActivity host; any other host throws
            // ClassCastException.
            startActivity(DamagesActivity.createIntent(getActivity(), ((CarActivity) getActivity()).getVehicle().vin));
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getView() != null) {
            // The keyboard opened in onResume is hidden here so it does not stay up after the
            // screen leaves.
            final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        showDamagesTutorialIfNeeded();
        lvcView.openSoftKeyboard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set here rather than in onCreateView, so completion callbacks arrive only once the view
        // hierarchy is created.
        lvcView.setLvcListener(this);
    }

}
