/*
 * Shows a three-character code as a row of boxes driven by one hidden EditText and reports to an
 * LvcListener whether it is complete. onCodeChange redraws every box from the current text, then
 * either signals completion or makes the next empty box blink and signals that the code is
 * incomplete. setLvcListener must run before any code change arrives, because onCodeChange calls
 * the listener without a null check.
 */
package com.ixtatia.car2goblack.android.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;

import java.util.ArrayList;
import java.util.List;

public class LvcView extends CodeView {
    
    public static interface LvcListener {
        public void onLvcComplete();
        public void onLvcIncomplete();
    }
    
    private static final int LVC_DIGIT_COUNT = 3;
    
    /**
     * Boxes in display order, so index i shows the i-th character; completeness is checked against
     * this list's size, not LVC_DIGIT_COUNT.
     */
    private List<TextView> lvcs = new ArrayList<TextView>();
    
    private LvcListener listener;
    
    public LvcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View v = LayoutInflater.from(context).inflate(R.layout.view_lvc, this, true);
        hiddenInput = (EditText) findViewById(R.id.hiddenInput);
        setDigitCount(LVC_DIGIT_COUNT);
        customizeHiddenView();
        lvcs.add((TextView) v.findViewById(R.id.lvc1));
        lvcs.add((TextView) v.findViewById(R.id.lvc2));
        lvcs.add((TextView) v.findViewById(R.id.lvc3));
        
    }

    @Override
    protected void onCodeChange(CharSequence s) {
        // Every box is reset first so characters deleted since the last call leave no stale digit,
        // background or animation.
        for(TextView lvc : lvcs){
            lvc.setText("");
            lvc.setBackgroundResource(R.drawable.lvc_missing);
            lvc.setAnimation(null);
        }
        
        // Expects s to be no longer than the box list. For "12", boxes 0 and 1 show 1 and 2, box 2
        // blinks and onLvcIncomplete fires.
        for(int i=0; i<s.length(); i++){
            lvcs.get(i).setText(String.valueOf(s.charAt(i)));
            lvcs.get(i).setBackgroundResource(R.drawable.lvc_entered);
        }
        
        if(s.length() == lvcs.size()){
            listener.onLvcComplete();
        }
        else{
            // the next empty field blinks
            Animation blinkAnim = AnimationUtils.loadAnimation(getContext(), R.anim.lvc_blink);
            lvcs.get(s.length()).setBackgroundResource(R.drawable.lvc_entered);
            lvcs.get(s.length()).startAnimation(blinkAnim);
            listener.onLvcIncomplete();
        }
    }
    
    public void openSoftKeyboard() {
        if(hiddenInput.requestFocus()){
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(hiddenInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    
    /**
     * Focus requests on this view go to the hidden input instead; direction and rect are ignored.
     */
    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        return hiddenInput.requestFocus();
    }
    
    public void setLvcListener(LvcListener listener){
        this.listener = listener;
        // Redrawing with an empty code blanks all boxes, makes the first one blink and calls
        // onLvcIncomplete on the new listener at once, while the hidden input's text stays as it
        // is.
        onCodeChange("");
    }
    
}
