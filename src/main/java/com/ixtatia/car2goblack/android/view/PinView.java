/*
 * Shows a four-digit PIN as a row of masked boxes backed by one hidden EditText and notifies a
 * PinListener once every digit is entered. The boxes only change background, so the digits
 * themselves are never drawn. No callback fires while the PIN is incomplete; the next empty box
 * just blinks. setPinListener must run before a full PIN arrives, because the listener is called
 * without a null check.
 */
package com.ixtatia.car2goblack.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ixtatia.car2goblack.android.R;

import java.util.ArrayList;
import java.util.List;

public class PinView extends CodeView {

    public static interface PinListener {
        public void onPinComplete();
    }
    
    private static final int PIN_DIGIT_COUNT = 4;
    
    /**
     * Plain views in display order; only their background and animation ever change.
     */
    private List<View> pins = new ArrayList<View>();
    
    private PinListener listener;
    
    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.view_pin, this, true);
        hiddenInput = (EditText) findViewById(R.id.pinHiddenInput);
        hiddenInput.requestFocus();
        setDigitCount(PIN_DIGIT_COUNT);
        customizeHiddenView();
        pins.add(v.findViewById(R.id.et1));
        pins.add(v.findViewById(R.id.et2));
        pins.add(v.findViewById(R.id.et3));
        pins.add(v.findViewById(R.id.et4));
    }

    @Override
    protected void onCodeChange(CharSequence s) {
        for(View pin : pins){
            pin.setBackgroundResource(R.drawable.pin_missing);
            pin.setAnimation(null);
        }
        
        for(int i=0; i<s.length(); i++){
            pins.get(i).setBackgroundResource(R.drawable.pin_entered);
        }
        
        // Completion is measured against the box count. For "12", boxes 0 and 1 show as entered
        // and box 2 blinks; at four characters onPinComplete fires and no box blinks.
        if(s.length() == pins.size()){
            listener.onPinComplete();
        }
        else{
            // the next empty field blinks
            Animation blinkAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lvc_blink);
            pins.get(s.length()).setBackgroundResource(R.drawable.pin_entered);
            pins.get(s.length()).startAnimation(blinkAnim);
        }
    }
    
    public void openSoftKeyboard() {
        if(hiddenInput.requestFocus()){
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(hiddenInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    
    public void setPinListener(PinListener listener){
        this.listener = listener;
        // Redrawing with an empty code leaves every box missing except the first, which blinks; no
        // callback fires for an empty PIN.
        onCodeChange("");
    }
    
    public void clearPin() {
        // The hidden input is emptied before the boxes are redrawn, so the stored text and the
        // display both start from an empty PIN.
        hiddenInput.setText("");
        onCodeChange("");
    }
    
}
