/*
 * Draws one of two icons and morphs between them when the state changes. setState starts a
 * ValueAnimator whose AnimationEvaluator moves animationProgress from 0 to 1 and invalidates. draw
 * maps that progress to an outgoing icon that shrinks and turns over the first half, and an
 * incoming icon that grows and turns over the second half. The normal icon sets the size, and the
 * expanded icon is centered inside it.
 */
package com.ixtatia.car2goblack.android.view.compat.L;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Implementation of a drawable that morphs one icon into another with a scale and rotation animation.
 */
public class ExpandDrawable extends Drawable {
    // Rotation applied while one icon is replaced by the other.
    private static final float ANIMATED_ROTATION_DEGREES = 180.0f;
    private final Drawable normal;
    private final Drawable expanded;
    private ValueAnimator scaleAnimator;
    private State state = State.COLLAPSED;
    /**
     * Starts at 1, so before any animation only the icon for the current state shows: with
     * COLLAPSED, next is normal at scale 1 and current is at scale 0.
     */
    float animationProgress = 1.0f;
    private final Rect bounds;

    public ExpandDrawable(Drawable normal, Drawable expanded) {
        this.normal = normal;
        this.expanded = expanded;
        // The normal icon's intrinsic size defines these bounds and this drawable's intrinsic
        // size; a 24 by 24 expanded icon inside 48 by 48 bounds gets the box 12 to 36 on each
        // axis.
        bounds = new Rect(0, 0, normal.getIntrinsicWidth(), normal.getIntrinsicHeight());
        this.normal.setBounds(bounds);
        this.expanded.setBounds(bounds.centerX() - this.expanded.getIntrinsicWidth() / 2,
                bounds.centerY() - this.expanded.getIntrinsicHeight() / 2,
                bounds.centerX() + this.expanded.getIntrinsicWidth() / 2,
                bounds.centerY() + this.expanded.getIntrinsicHeight() / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        final Drawable current;
        final Drawable next;
        // The state names the target, so the other icon is the one shrinking away: EXPANDED turns
        // normal into expanded.
        switch (state) {
            case EXPANDED:
                current = normal;
                next = expanded;
                break;
            case COLLAPSED:
                current = expanded;
                next = normal;
                break;
            default:
                throw new IllegalStateException();
        }
        // Progress 0.25 gives the outgoing icon scale 0.5 and the incoming one 0; at 0.75 the
        // outgoing one is 0 and the incoming one 0.5, so both are invisible at exactly 0.5.
        final float scaleCurrent = 1.0f - Math.min(1.0f, animationProgress / 0.5f);
        final float scaleNext = Math.max(0.0f, (animationProgress - 0.5f) / 0.5f);
        canvas.save();
        canvas.scale(scaleCurrent, scaleCurrent, bounds.centerX(), bounds.centerY());
        // The outgoing icon turns from 0 to -180 degrees as it shrinks, and the incoming one from
        // 180 to 0 as it grows, so both turn the same way.
        canvas.rotate(-ANIMATED_ROTATION_DEGREES + (ANIMATED_ROTATION_DEGREES * scaleCurrent),
                bounds.centerX(), bounds.centerY());
        current.draw(canvas);
        canvas.restore();
        canvas.save();
        canvas.scale(scaleNext, scaleNext, bounds.centerX(), bounds.centerY());
        canvas.rotate(ANIMATED_ROTATION_DEGREES - (ANIMATED_ROTATION_DEGREES * scaleNext), bounds.centerX(),
                bounds.centerY());
        next.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getIntrinsicHeight() {
        return bounds.height();
    }

    @Override
    public int getIntrinsicWidth() {
        return bounds.width();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        normal.setAlpha(alpha);
        expanded.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        normal.setColorFilter(cf);
        expanded.setColorFilter(cf);
    }

    /**
     * Setting the current state again does nothing; a new state cancels any running animation and
     * restarts progress from 0, however far the previous one had got.
     */
    public final void setState(State state) {
        if (state != this.state) {
            if (scaleAnimator != null) {
                scaleAnimator.cancel();
            }
            this.state = state;
            scaleAnimator = ValueAnimator.ofObject(
                    new AnimationEvaluator(this), 0f, 1f);
            scaleAnimator.start();
            invalidateSelf();
        }
    }

    public enum State {
        COLLAPSED,
        EXPANDED
    }

    /**
     * Used for its side effect: each animation frame writes the interpolated value into the
     * drawable and requests a redraw, and nothing here reads the returned value.
     */
    static class AnimationEvaluator implements TypeEvaluator<Float> {
        final ExpandDrawable drawable;

        AnimationEvaluator(ExpandDrawable drawable) {
            this.drawable = drawable;
        }

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            drawable.animationProgress = startValue + ((endValue - startValue) * fraction);
            drawable.invalidateSelf();
            return fraction;
        }
    }
}
