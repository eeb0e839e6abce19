/*
 * A vertically centered horizontal row holding a label and a floating action button from the
 * inflated layout, with the label text taken from styleable index 0 and the icon from index 1.
 */
package com.ixtatia.car2goblack.android.view.compat.L;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;

public class FloatingItemButton extends LinearLayout {

    public FloatingItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inflate(context, R.layout.view_floating_item, this);
        // The inflated layout must contain a FloatingActionButton with id button and a TextView
        // with id label.
        final FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.button);
        final TextView label = (TextView) findViewById(R.id.label);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingItemButton);
        try {
            label.setText(a.getString(0));
            fab.setImageDrawable(a.getDrawable(1));
        } finally {
            a.recycle();
        }
    }
}
