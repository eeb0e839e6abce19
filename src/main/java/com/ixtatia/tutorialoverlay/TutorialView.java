/*
 * Shows one tutorial step as a full-size overlay: a CutoutView child draws the dimmed background
 * with holes over target views, and an inflated content layout sits above or below the first hole.
 * Targets are looked up by id from the root view and turned into cutouts again on each measure,
 * layout and show, so the holes follow the targets' current positions. show fades in the overlay,
 * headline and description and recolours the status bar. dismiss fades them out, restores the bar,
 * notifies the listener and, when the fade ends, clears state and removes the view from its
 * parent.
 */
package com.ixtatia.tutorialoverlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.LinkedHashSet;
import java.util.Set;

public class TutorialView extends ViewGroup {
    /**
     * Scratch array for window coordinates, reused by updateCutout and onTouchEvent.
     */
    final int[] cutoutLocation = new int[2];
    final int defaultPadding =
            getResources().getDimensionPixelSize(R.dimen.tutorial_circle_padding);

    /**
     * Scratch rectangle, reused for rectangle cutouts and for touch hit tests.
     */
    final Rect auxRect = new Rect();
    /**
     * Keeps insertion order, so the first target gives the first cutout, which fixes the center
     * that onLayout places content against. Adding the same Target object twice has no effect.
     */
    final Set<Target> targets = new LinkedHashSet<Target>();

    /**
     * True between show and dismiss; while false, touches are neither intercepted nor handled.
     */
    boolean active = false;

    CutoutView cutout;
    ViewGroup content;

    /**
     * Decides in onLayout whether the content's top edge or its bottom edge moves relative to the
     * cutout.
     */
    private Gravity gravity = Gravity.BOTTOM;

    private OnDismissListener onDismissListener;

    public void setGravity(Gravity gravity) {
        this.gravity = gravity;
    }

    public enum Gravity {
        BOTTOM, TOP
    }

    /**
     * Pixels that the headline and description slide in from when shown, and out to (negated) when
     * hidden.
     */
    private int animationTranslation;

    public TutorialView(Context context) {
        super(context);
        setupView();
    }

    public TutorialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView();
    }

    public TutorialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView();
    }

    private void setupView() {
        // Starts invisible; revealAnimation makes it visible when the fade-in begins.
        setVisibility(View.INVISIBLE);
        active = false;

        cutout = new CutoutView(getContext());
        // The cutout is added before any content, so it is child 0 and is drawn beneath the
        // content.
        addView(cutout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        animationTranslation = getResources().getDimensionPixelSize(R.dimen.tutorial_animation_translation);
    }

    public void setContentLayout(int layoutId) {
        // Inflated without a parent; the layout params come from the addView call below.
        content = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, null);
        addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The button is looked up across this whole view, so the content layout may place it at
        // any depth. Without it, the step is closed by other means, such as a target touch or a
        // back press.
        View okButton = findViewById(R.id.tutorial_button);
        if (okButton != null) {
            okButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                     dismiss();
                }
            });
        }
        invalidate();
    }

    public void addTarget(final Target target) {
        // Rebuilds all cutouts at once. A target view that is not yet laid out has zero size, and
        // later measure and layout passes recompute its cutout.
        targets.add(target);
        updateCutout();
    }

    /**
     * Clears and rebuilds every cutout from the current targets, using content-relative positions
     * from ViewUtils.
     */
    private void updateCutout() {
        cutout.resetCutouts();

        if (!targets.isEmpty()) {
            for (Target target : targets) {
                // Searched from the root view because the targets live outside this overlay.
                final View viewToHighlight = getRootView().findViewById(target.viewId);

                if (viewToHighlight != null) {
                    // Left is the window X; top is relative to the top of the activity's content
                    // view.
                    ViewUtils.getLocationOnScreen(viewToHighlight, cutoutLocation);
                    final int cutoutViewLeft = cutoutLocation[0];
                    final int cutoutViewTop = cutoutLocation[1];
                    final int cutoutViewWidth = viewToHighlight.getWidth();
                    final int cutoutViewHeight = viewToHighlight.getHeight();

                    switch (target.type) {
                        case CIRCLE: {
                            // For example, a view at (40,300) sized 100x60 gives center (90,330).
                            final int cutoutCenterX = cutoutViewWidth / 2 + cutoutViewLeft;
                            final int cutoutCenterY = cutoutViewHeight / 2 + cutoutViewTop;
                            // The target's own padding overrides the dimension default.
                            final int desiredPadding = target.padding != null ? target.padding : defaultPadding;

                            // Half the larger side plus padding: 100x60 with padding 16 gives 50 +
                            // 16 = 66.
                            final int cutoutRadius = (viewToHighlight.getWidth() > viewToHighlight.getHeight() ?
                                    viewToHighlight.getWidth() / 2 : viewToHighlight.getHeight() / 2) + desiredPadding;
                            cutout.addUnmaskCircle(new CutoutView.Circle(cutoutCenterX, cutoutCenterY, cutoutRadius,
                                    target.highlight));
                            break;
                        }
                        case RECTANGLE: {
                            auxRect.set(
                                    cutoutViewLeft,
                                    cutoutViewTop,
                                    cutoutViewLeft + cutoutViewWidth,
                                    cutoutViewTop + cutoutViewHeight
                            );
                            // Rectangle cutouts ignore padding and highlight and match the view's
                            // bounds exactly.
                            cutout.addUnmaskRect(auxRect);
                            break;
                        }
                        case CIRCLE_HIGHLIGHTABLE: {
                            // This type requires the target view to implement Highlightable; the
                            // radius comes from its contentBounds, not from the view's size.
                            final Highlightable highlightable = (Highlightable) viewToHighlight;

                            final int cutoutCenterX = cutoutViewLeft + cutoutViewWidth / 2;
                            final int cutoutCenterY = cutoutViewTop + cutoutViewHeight / 2;
                            // Integer division happens before the cast, so a content width of 75
                            // gives 37.0, not 37.5.
                            final float cutoutContentWidth = (float) (highlightable.contentBounds().width() / 2);
                            final float desiredPadding = target.padding != null ? (float) target.padding : (float) defaultPadding;

                            final float cutoutRadius = cutoutContentWidth + desiredPadding;
                            cutout.addUnmaskCircle(new CutoutView.Circle(cutoutCenterX, cutoutCenterY, cutoutRadius,
                                    target.highlight));
                            break;
                        }
                    }
                } else {
                    // give up if we can't find a view to highlight
                    return;
                }
            }

            // Reached only when every target's view was found; a missing view ends the rebuild
            // early with the cutouts added so far.
            invalidate();
        }
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public void show(){
        // The context is cast to Activity for the status bar call, which gives the bar the
        // overlay's background colour.
        ViewUtils.setStatusBarColor((Activity) getContext(), getContext().getResources().getColor(R.color.overlay_background));

        active = true;
        revealAnimation();
        // Cutouts are rebuilt from the targets' current positions each time the step is shown,
        // including when TutorialContainerView shows a queued step.
        updateCutout();
    }

    private void revealAnimation(){
        // Alpha is zeroed first so the fade runs from fully transparent, whatever alpha a previous
        // hide left behind.
        this.setAlpha(0f);
        animate().alpha(1f)
            .setInterpolator(new AccelerateDecelerateInterpolator())
            .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Visibility is switched on when the fade starts, with alpha already at 0.
                    setVisibility(View.VISIBLE);
                }
            }).start();

        View headline = findViewById(R.id.tutorial_headline);

        if (headline != null) {
            // The headline slides in over the short duration, while the description uses the
            // medium one and so finishes later.
            headline.setTranslationX(animationTranslation);
            headline.setAlpha(0f);
            headline.animate()
                .translationX(0)
                .alpha(1f)
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                    }
                }).start();

        }

        View description = findViewById(R.id.tutorial_description);
        if (description != null) {
            description.setTranslationX(animationTranslation);
            description.setAlpha(0f);
            description.animate()
                .translationX(0)
                .alpha(1f)
                .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                    }
                }).start();
        }
    }

    /**
     * Marks the step inactive at once, so touches stop being handled. The status bar reset and the
     * listener call run immediately, not at the end of the fade.
     */
    public void dismiss(){
        active = false;
        hideAnimation();

        ViewUtils.resetStatusBarColor((Activity) getContext());

        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    private void hideAnimation(){
        // The parent is captured now, so the end callback removes this view from the parent it had
        // when dismissal began.
        final ViewParent parent = getParent();

        this.animate().alpha(0f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(new AnimatorListenerAdapter() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // After the fade, targets, cutouts and content children are cleared and
                        // the view removes itself. TutorialContainerView then lays out its next
                        // child, if one is queued, and may show it.
                        targets.clear();
                        cutout.resetCutouts();
                        content.removeAllViews();
                        invalidate();
                        active = false;
                        ((ViewManager) parent).removeView(TutorialView.this);
                    }
                }).start();

        final View headline = findViewById(R.id.tutorial_headline);

        if(headline != null) {
            headline.setAlpha(1f);
            // The headline and description slide out in the opposite direction from show and are
            // hidden when their fades end.
            headline.animate().translationX(-animationTranslation)
                    .alpha(0f)
                    .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            headline.setVisibility(View.INVISIBLE);
                        }
                    }).start();
        }

        final View description = findViewById(R.id.tutorial_description);

        if (description != null) {
            description.setAlpha(1f);
            description.animate().translationX(-animationTranslation)
                    .alpha(0f)
                    .setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime))
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            super.onAnimationEnd(animator);
                            description.setVisibility(View.INVISIBLE);
                        }
                    }).start();
        }

    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While active, the content layout decides whether to intercept.
        return !active ? false : content.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out only when at least one cutout exists and content is set; otherwise the step is
        // dismissed from layout.
        if(cutout != null && cutout.hasCutouts() && content != null) {
            // Children are placed in this view's own coordinates.
            cutout.layout(0, 0, r - l, b - t);

            // Content spans the full width; gravity moves one of its edges based on the first
            // cutout's center and padding.
            int top = 0;
            int bottom = b - t;

            switch (gravity) {
                case TOP:
                    // For example, with height 1000 and padding 50, center y 700 gives top 600,
                    // and center y 300 gives top 150.
                    top = cutout.getCutoutCenter().y > getHeight() / 2 ? cutout.getCutoutCenter().y - cutout.getCutoutPadding() * 2 : top + cutout.getCutoutPadding() * 3;
                    break;
                case BOTTOM:
                    // With height 1000 and padding 50, center y 700 gives bottom 600, which ends
                    // the content above the hole, and center y 300 gives bottom 900.
                    bottom = cutout.getCutoutCenter().y > getHeight() / 2 ? cutout.getCutoutCenter().y - cutout.getCutoutPadding() * 2 : bottom - cutout.getCutoutPadding() * 2;
                    break;
            }
            content.layout(0, top, r - l, bottom);

            // Recomputed after layout so the holes match the targets' final positions.
            updateCutout();
        }else{
            dismiss();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children get this view's specs unchanged, so the layout params given in addView are not
        // used here.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        // Takes the full spec size whatever the mode, so the overlay fills whatever space the
        // parent offers.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getSize(heightMeasureSpec));
        updateCutout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (active) {
            for (Target target : targets) {
                // Only touchable targets are hit-tested; the others just stay visible through
                // their cutout.
                final View targetView = target.touchable ? getRootView().findViewById(target.viewId) : null;
                if (targetView != null) {
                    // The target's rect is taken in this view's coordinates, like the event; a
                    // target no longer in the hierarchy is skipped.
                    getLocationInWindow(cutoutLocation);
                    // With this view at (0,80) and a 40x40 target at (20,200), set gives
                    // (0,-80,40,-40) and the offset gives (20,120,60,160), which is the target in
                    // this view's coordinates.
                    auxRect.set(-cutoutLocation[0], -cutoutLocation[1],
                            targetView.getWidth() - cutoutLocation[0], targetView.getHeight() - cutoutLocation[1]);
                    targetView.getLocationInWindow(cutoutLocation);
                    auxRect.offset(cutoutLocation[0], cutoutLocation[1]);
                    if (auxRect.contains((int) event.getX(), (int) event.getY())) {
                        dismiss(); // dismiss on touching the target
                        // Returning false leaves the event unconsumed here.
                        return false;
                    }
                }
            }
            // Otherwise the touch is consumed whenever any target exists, even if the content
            // ignores it, so it is not passed on to views below.
            return content.onTouchEvent(event) || !targets.isEmpty();
        } else {
            return false;
        }
    }


    /**
     * Implemented by target views of type CIRCLE_HIGHLIGHTABLE; the width of contentBounds sets
     * the hole's diameter before padding.
     */
    public interface Highlightable {
        Rect contentBounds();
    }

    public static interface OnDismissListener {
        public void onDismiss();
    }

    /**
     * Immutable description of one view to reveal, built only through Builder.
     */
    public static class Target {
        final int viewId;
        final CutoutView.Type type;
        /**
         * Null means the tutorial_circle_padding default is used; only the two circle types read
         * this value.
         */
        final Integer padding;
        final boolean highlight;
        final boolean touchable;

        Target(Builder builder) {
            viewId = builder.viewId;
            type = builder.type;
            padding = builder.padding;
            highlight = builder.highlight;
            touchable = builder.touchable;
        }

        public static final class Builder {
            final int viewId;
            CutoutView.Type type;
            Integer padding;
            boolean highlight;
            boolean touchable;

            /**
             * Defaults: a rectangle cutout, the default padding, highlight rings on, and not
             * touchable.
             */
            public Builder(int viewId) {
                this.type = CutoutView.Type.RECTANGLE;
                this.padding = null;
                this.highlight = true;
                this.touchable = false;

                this.viewId = viewId;
            }

            public Target build() {
                return new Target(this);
            }

            public Builder highlight(boolean highlight) {
                this.highlight = highlight;
                return this;
            }

            public Builder padding(int padding) {
                this.padding = padding;
                return this;
            }

            public Builder touchable(boolean touchable) {
                this.touchable = touchable;
                return this;
            }

            public Builder type(CutoutView.Type type) {
                this.type = type;
                return this;
            }
        }
    }
}
