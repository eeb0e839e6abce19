/*
 * ImageView that sizes itself to its drawable's aspect ratio and falls back to the standard
 * ImageView measuring when no drawable is set.
 */
package com.ixtatia.car2goblack.android.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaledImageView extends ImageView {
    
    public ScaledImageView(Context context) {
        super(context);
    }

    public ScaledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    // Sizes the view to the drawable's aspect ratio: from an exact height if given, else from the width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if(d != null){
            int width, height;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY){
                height = MeasureSpec.getSize(heightMeasureSpec);
                // Casting to float avoids integer truncation, and ceil rounds up: an exact height
                // of 300 with a 200x100 drawable gives a width of 600.
                width = (int) Math.ceil(( (float) height * d.getIntrinsicWidth()) / d.getIntrinsicHeight());
            }
            else {
                // The width size is used whatever its mode. A width of 401 with a 200x100 drawable
                // gives ceil(200.5) = 201.
                width = MeasureSpec.getSize(widthMeasureSpec);
                height = (int) Math.ceil(( (float) width * d.getIntrinsicHeight()) / d.getIntrinsicWidth());
            }
            setMeasuredDimension(width, height);
        }
        else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
