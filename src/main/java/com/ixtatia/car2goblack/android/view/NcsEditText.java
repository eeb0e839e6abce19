/*
 * EditText that sets the Book typeface through FontUtil right after each of its three superclass
 * constructors, so it gets that font whether it is created in code or inflated from layout XML.
 */
package com.ixtatia.car2goblack.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.ixtatia.car2goblack.android.util.FontUtil;
import com.ixtatia.car2goblack.android.util.FontUtil.Font;

@Deprecated
public class NcsEditText extends EditText {
    
    /**
     * The single font that every constructor applies.
     */
    private static final Font font = Font.BOOK;

    public NcsEditText(Context context) {
        super(context);
        FontUtil.setTypeFace(this, context, font);
    }

    public NcsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontUtil.setTypeFace(this, context, font);
    }

    public NcsEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        FontUtil.setTypeFace(this, context, font);
    }

}
