/*
 * A frame that keeps a floating action button at its bottom-right corner, stacks its other
 * children above it, and reveals them when the button is tapped. expand and collapse set the
 * state, notify the listener, switch the button's icon and start an animation. That animation's
 * ExpandEvaluator moves expandProgress between 0 and 1 and invalidates. drawChild reads the
 * progress to slide and fade the stacked children, and dispatchTouchEvent lets touches reach them
 * only while expanded.
 */
package com.ixtatia.car2goblack.android.view.compat.L;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixtatia.car2goblack.android.R;
import com.ixtatia.car2goblack.android.util.ViewUtils;

/**
 * Adds the expand animation to a floating action button.
 */
public class ExpandableFloatingActionButton extends FrameLayout {

    private static final long EXPAND_DURATION_MILLIS = 130L;
    private final FloatingActionButton expandButton;
    private final ExpandDrawable expandIcon;
    // Re-used for hit testing.
    private final Rect auxRect = new Rect();
    private final int firstItemPadding;
    private State state = State.COLLAPSED;
    /**
     * A no-op default, so state changes never need a null check.
     */
    private StateListener stateListener = StateListener.NULL;
    /**
     * 0 means the stacked items are hidden and 1 means they are fully in place; values in between
     * are animation frames.
     */
    float expandProgress = 0f;

    public ExpandableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstItemPadding = getResources().getDimensionPixelOffset(R.dimen.fab_first_item_padding);
        // Inflating into this view adds the view with id fab as a child; the layout must supply it
        // as a FloatingActionButton for the cast to hold.
        inflate(context, R.layout.view_expandable_floating_action_button, this);
        expandButton = (FloatingActionButton) findViewById(R.id.fab);
        Drawable normal = null;
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableFloatingActionButton);
        try {
            // Index 0 of the styleable is the collapsed icon; without it the plus icon is used.
            normal = a.getDrawable(0);
        } finally {
            a.recycle();
        }
        if (normal == null) {
            normal = getResources().getDrawable(R.drawable.ic_action_plus);
        }
        expandIcon = new ExpandDrawable(normal,
                getResources().getDrawable(R.drawable.ic_action_x));
        expandButton.setImageDrawable(expandIcon);
        expandButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void collapse() {
        if (state != State.COLLAPSED) {
            state = State.COLLAPSED;
            stateListener.onStateChanged(state);
            expandIcon.setState(ExpandDrawable.State.COLLAPSED);
            // Animates progress down from 1 to 0; calling collapse while already collapsed does
            // nothing.
            ValueAnimator.ofObject(new ExpandEvaluator(this), 1f, 0f)
                    .setDuration(EXPAND_DURATION_MILLIS).start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final boolean result;
        // While collapsed, only touches inside the rectangle ViewUtils.getHitRect writes into
        // auxRect are passed on; the rest return false so views underneath can take them.
        if (state == State.EXPANDED) {
            result = super.dispatchTouchEvent(event);
        } else {
            ViewUtils.getHitRect(expandButton, auxRect);
            if (auxRect.contains((int) event.getX(), (int) event.getY())) {
                result = super.dispatchTouchEvent(event);
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean result;
        // The button is always drawn; at full progress every child is drawn normally, at zero the
        // stacked children are skipped, and in between they are shifted and faded.
        if (child == expandButton || expandProgress == 1f) {
            if (expandProgress == 1f) {
                // The last frame of the animation may have left the child partly transparent.
                child.setAlpha(1f);
            }
            result = super.drawChild(canvas, child, drawingTime);
        } else if (expandProgress == 0f) {
            result = false;
        } else {
            canvas.save();
            try {
                // delta is the distance from the child's bottom down to the padded bottom edge:
                // with height 600, bottom padding 16 and child bottom 400 it is 184, and progress
                // 0.25 shifts the child down by 138.
                final float delta = getHeight() - child.getBottom() - getPaddingBottom();
                canvas.translate(0, delta * (1f - expandProgress));
                // Alpha is set on the child itself; it is reset once progress reaches 1.
                child.setAlpha(expandProgress);
                result = super.drawChild(canvas, child, drawingTime);
            } finally {
                canvas.restore();
            }
        }
        return result;
    }

    public void expand() {
        if (state != State.EXPANDED) {
            state = State.EXPANDED;
            stateListener.onStateChanged(state);
            expandIcon.setState(ExpandDrawable.State.EXPANDED);
            ValueAnimator.ofObject(new ExpandEvaluator(this), 0f, 1f)
                    .setDuration(EXPAND_DURATION_MILLIS).start();
        }
    }

    public State getState() {
        return state;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Moving the button to the end of the child list makes it draw above the sliding items and
        // receive touches before them.
        expandButton.bringToFront();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        // Children are placed in this view's own coordinates, so only its size counts.
        final int width = r - l;
        final int height = b - t;
        // First things first. Lay out the FAB.
        expandButton.layout(
                width - expandButton.getMeasuredWidth() - getPaddingRight(),
                height - expandButton.getMeasuredHeight() - getPaddingBottom(),
                width - getPaddingRight(),
                height - getPaddingBottom());
        // Now lay out the rest, stacked above the FAB.
        int baseline = height - expandButton.getMeasuredHeight() - getPaddingBottom() - firstItemPadding;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child == expandButton || child.getVisibility() == GONE) {
                continue;
            }
            final int childLeft = width - child.getMeasuredWidth() - getPaddingRight();
            final int childTop = baseline - child.getMeasuredHeight();
            final int childRight = width - getPaddingRight();
            final int childBottom = baseline;
            child.layout(childLeft, childTop, childRight, childBottom);
            // getHeight already reflects the layout call just made, so it equals the measured
            // height here.
            baseline -= child.getHeight();
        }
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void toggle() {
        switch (state) {
            case COLLAPSED:
                expand();
                break;
            case EXPANDED:
                collapse();
                break;
            default:
                break;
        }
    }

    public interface StateListener {
        /**
         * Default listener that ignores every change.
         */
        StateListener NULL = new StateListener() {
            @Override
            public void onStateChanged(State state) {
            }
        };

        void onStateChanged(State state);
    }

    public enum State {
        COLLAPSED,
        EXPANDED
    }

    static class ExpandEvaluator implements TypeEvaluator<Float> {
        final ExpandableFloatingActionButton button;

        ExpandEvaluator(ExpandableFloatingActionButton button) {
            this.button = button;
        }

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            // Linear between start and end, so for collapse (1 to 0) this gives 1 minus the
            // fraction.
            button.expandProgress = startValue + ((endValue - startValue) * fraction);
            button.invalidate();
            return fraction;
        }
    }
}
