/*
 * Shows the PIN entry screen and hands the finished PIN to the hosting activity through
 * OnPinEnteredListener. onAttach binds the host, onCreateView inflates the layout and finds the
 * PinView, and onViewCreated registers this fragment for PIN-complete callbacks. The soft keyboard
 * is opened in onResume and hidden in onPause, and a separate button places a support call.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.util.IntentUtils;
import com.ixtatia.car2goblack.android.view.PinView;
import com.ixtatia.car2goblack.android.view.PinView.PinListener;

/**
 * EnterPinFragment. The PIN entry screen.
 */
public class EnterPinFragment extends BaseFragment implements OnClickListener, PinListener {

    /**
     * Assigned in onCreateView, so clearPin and onPinComplete both need the view to exist first.
     */
    private PinView pinView;
    OnPinEnteredListener listener;

    /**
     * @return New instance
     */
    public static EnterPinFragment newInstance() {
        final EnterPinFragment fragment = new EnterPinFragment();
        return fragment;
    }

    public void clearPin() {
        pinView.clearPin();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnPinEnteredListener, otherwise this cast throws
        // ClassCastException during attach.
        listener = (OnPinEnteredListener) activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_enter_pin_call:
                IntentUtils.callSupport(getActivity());
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitle(R.string.enter_pin_screen_title);
        View view = inflater.inflate(R.layout.fragment_enter_pin, container, false);
        pinView = (PinView) view.findViewById(R.id.pin_enter_pin);
        // The fragment is the click handler, and onClick tells buttons apart by view id.
        view.findViewById(R.id.button_enter_pin_call).setOnClickListener(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the fragment view's window token to close the keyboard that onResume opened.
        inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onPinComplete() {
        String value = pinView.getValue();
        // Reads the full PIN from the PinView only when it reports completion, then passes it to
        // the host.
        listener.onPinEntered(value);
    }

    @Override
    public void onResume() {
        super.onResume();
        pinView.openSoftKeyboard();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listener is set here, after onCreateView has assigned pinView.
        pinView.setPinListener(this);
    }

    public interface OnPinEnteredListener {

        void onPinEntered(String pin);
    }

}
