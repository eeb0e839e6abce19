/*
 * An image button drawn as a circle on top of a shadow. draw renders the button's usual content
 * into an offscreen bitmap and paints that bitmap through a BitmapShader as a circle inset from
 * the shadow's edge. The shadow drawable, chosen by the type attribute, fixes both the measured
 * size and the bitmap size. Scale animations provide touch feedback, a bump, and show and hide;
 * the shown flag gates touches and bumps.
 */
package com.ixtatia.car2goblack.android.view.compat.L;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageButton;

import com.ixtatia.car2goblack.android.R;

/**
 * Custom material-like FAB button
 */
public class FloatingActionButton extends ImageButton {
    /**
     * Values read from styleable index 0; any other value makes the constructor throw.
     */
    private static final int TYPE_BIG = 0;
    private static final int TYPE_SMALL = 1;
    // Time spent in each animation, up or down.
    private static final long SCALE_ANIMATION_DURATION_MILLIS = 200L;
    // Time spent showing or hiding the button.
    private static final long VISIBILITY_ANIMATION_DURATION_MILLIS = 200L;

    // Scale up to 110%
    private static final float SCALE_ON_TOUCH = 1.1f;
    // Scale down to 80%;
    private static final float BUMP_ANIMATION_SCALE = 0.8f;

    /**
     * Bounds of the shadow drawable; they set the measured size, the bitmap size and the circle's
     * center and radius.
     */
    private final Rect buttonBounds = new Rect();
    /**
     * Posted on release to bring the scale back to 1 once the touch scale-up has had time to run.
     */
    private final Runnable animateScaledown = new Runnable() {
        @Override
        public void run() {
            animate().cancel();
            animate()
                    .scaleX(1f).scaleY(1f)
                    .setInterpolator(SCALE_INTERPOLATOR)
                    .setDuration(SCALE_ANIMATION_DURATION_MILLIS)
                    .start();
        }
    };
    private Drawable shadowDrawable;
    private final AnimatorSet bumpAnimatorSet = new AnimatorSet();
    /**
     * Inset in pixels between the shadow's edge and the circle, from 3 dp for the big type or 2 dp
     * for the small one.
     */
    private float shadowPadding;
    private boolean shown = true;

    /**
     * Reflection-based properties that reach View's setScaleX and setScaleY for ObjectAnimator.
     */
    private static final Property<View, Float> PROPERTY_SCALE_X =
            Property.of(View.class, float.class, "scaleX");
    private static final Property<View, Float> PROPERTY_SCALE_Y =
            Property.of(View.class, float.class, "scaleY");

    // Paint and canvas to do the circular masking
    private Paint backgroundPaint;
    /**
     * Wraps the bitmap the shader samples, so whatever is drawn into it appears in the next circle
     * painted with backgroundPaint.
     */
    private Canvas backgroundCanvas;

    /* package */
    static final Interpolator SCALE_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FloatingActionButton);
        int type = TYPE_BIG;
        try {
            type = a.getInteger(0, type);
        } finally {
            a.recycle();
        }
        int resource;
        int paddingDp;
        switch (type) {
            case TYPE_BIG:
                resource = R.drawable.ic_actionbutton_shadow;
                paddingDp = 3;
                break;
            case TYPE_SMALL:
                resource = R.drawable.ic_actionbutton_shadow_small;
                paddingDp = 2;
                break;
            default:
                throw new IllegalArgumentException("Unsupported type: " + type);
        }
        shadowDrawable = getResources().getDrawable(resource);
        // Both sides use the intrinsic width, so the bounds are square.
        shadowDrawable.setBounds(0, 0,
                shadowDrawable.getIntrinsicWidth(), shadowDrawable.getIntrinsicWidth());
        shadowDrawable.copyBounds(buttonBounds);
        final Bitmap bitmap =
                Bitmap.createBitmap(buttonBounds.width(), buttonBounds.height(), Bitmap.Config.ARGB_8888);
        backgroundCanvas = new Canvas(bitmap);
        final BitmapShader bitmapShader =
                new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setAlpha(255);
        backgroundPaint.setShader(bitmapShader);
        // Converts the dp inset to pixels; at a density of 2, 3 dp becomes 6 pixels.
        shadowPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                paddingDp, getResources().getDisplayMetrics());
    }

    public void bump() {
        if (shown) {
            animate().cancel();
            // Cancelling both animations first restarts the bump from scale 1 and keeps a touch or
            // visibility animation from running against it.
            bumpAnimatorSet.cancel();
            final ObjectAnimator scaleX = ObjectAnimator
                    .ofFloat(this, PROPERTY_SCALE_X, 1f, BUMP_ANIMATION_SCALE, 1f);
            final ObjectAnimator scaleY = ObjectAnimator
                    .ofFloat(this, PROPERTY_SCALE_Y, 1f, BUMP_ANIMATION_SCALE, 1f);
            bumpAnimatorSet.playTogether(scaleX, scaleY);
            bumpAnimatorSet.start();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw the button into the backgroundCanvas, then draw it as a circle on the real canvas
        super.draw(backgroundCanvas);
        shadowDrawable.draw(canvas);
        // Radius is half the width less the inset; a 112-pixel shadow with a 6-pixel inset gives
        // 50.
        canvas.drawCircle(buttonBounds.centerX(), buttonBounds.centerY(),
                buttonBounds.width() / 2 - shadowPadding, backgroundPaint);
    }

    public void hide() {
        if (shown) {
            bumpAnimatorSet.cancel();
            animate().cancel();
            // A ViewPropertyAnimator starts on its own at the next frame, so no start call is
            // needed; shown turns false at once, so touches and bumps stop before the scale
            // reaches 0.
            animate()
                    .scaleX(0f).scaleY(0f)
                    .setDuration(VISIBILITY_ANIMATION_DURATION_MILLIS);
            shown = false;
        }
    }

    /**
     * Unlike hide, this runs whatever the shown flag says and sets the scale directly.
     */
    public void hideImmediately() {
        bumpAnimatorSet.cancel();
        animate().cancel();
        setScaleX(0f);
        setScaleY(0f);
        shown = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always reports the shadow's size.
        setMeasuredDimension(buttonBounds.width(), buttonBounds.height());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without calling super means a hidden button neither clicks nor takes the
        // gesture.
        if (!shown) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A scale-down still pending from the previous tap would shrink this press.
                removeCallbacks(animateScaledown);
                animate().cancel();
                animate()
                        .scaleX(SCALE_ON_TOUCH).scaleY(SCALE_ON_TOUCH)
                        .setInterpolator(SCALE_INTERPOLATOR)
                        .setDuration(SCALE_ANIMATION_DURATION_MILLIS)
                        .start();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The delay equals the scale-up duration, so the 110 percent press is reached
                // before the button shrinks back.
                postDelayed(animateScaledown, SCALE_ANIMATION_DURATION_MILLIS);
                break;
            default:
                break;
        }
        // The base class still handles pressed state and clicks.
        return super.onTouchEvent(event);
    }

    public void show() {
        if (!shown) {
            bumpAnimatorSet.cancel();
            animate().cancel();
            animate()
                    .scaleX(1f).scaleY(1f)
                    .setDuration(VISIBILITY_ANIMATION_DURATION_MILLIS);
            shown = true;
        }
    }

    public void showImmediately() {
        bumpAnimatorSet.cancel();
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        shown = true;
    }
}
