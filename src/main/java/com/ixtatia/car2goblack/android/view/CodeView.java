package com.ixtatia.car2goblack.android.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A code entered into a hidden input that subclasses mirror in their own boxes: every change of
 * the input is passed to onCodeChange.
 */
public abstract class CodeView extends FrameLayout {

    /**
     * Subclasses must set this before calling setDigitCount, customizeHiddenView or any public
     * method. The constructor leaves it null.
     */
    protected EditText hiddenInput;

    public CodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void onCodeChange(CharSequence s);

    protected void setDigitCount(int digitCount) {
        // Replaces any filters already on the input. Longer typed or pasted text is cut to
        // digitCount characters.
        hiddenInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(digitCount)});
    }

    /**
     * The input stays focusable for the keyboard but draws nothing; the boxes show the code.
     */
    protected void customizeHiddenView() {
        hiddenInput.setAlpha(0f);
        hiddenInput.setCursorVisible(false);
        hiddenInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, including deletions and text set in code, so the boxes
                // track the input.
                onCodeChange(s);
            }
        });
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener listener) {
        hiddenInput.setOnEditorActionListener(listener);
    }

    public String getValue() {
        return hiddenInput.getText().toString();
    }
}
