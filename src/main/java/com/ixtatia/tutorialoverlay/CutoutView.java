/*
 * Draws a full-view overlay colour and erases rectangular and circular holes in it, optionally
 * ringing each circle with two multiply-blended halos. Cutouts build up through the add methods
 * until resetCutouts clears them, and each add redraws the view. The first cutout added after
 * construction or a reset also fixes a center point and a padding value, which callers read back
 * to place other content.
 */
package com.ixtatia.tutorialoverlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class CutoutView extends View {
    /**
     * Set at the same moment as cutoutCenter, from the first cutout: the circle radius truncated
     * to int, or the rectangle's height.
     */
    private int cutoutPadding;
    /**
     * Counts both sets. Rect compares by value, so an equal rectangle added twice counts once,
     * while Circle keeps object identity.
     */
    private int getCutoutCount() {
        return rects.size() + circles.size();
    }

    public enum Type {
        CIRCLE,
        RECTANGLE,
        CIRCLE_HIGHLIGHTABLE
    }

    private final Set<Rect> rects = new HashSet<>();
    private final Set<Circle> circles = new HashSet<>();

    private final Paint background = new Paint();
    private final Paint unmaskPaint = new Paint();
    private final Paint fadeOuterPaint = new Paint();
    private final Paint fadeInnerPaint = new Paint();

    // Null until the first cutout sets it.
    private Point cutoutCenter = null;

    private void initView() {
        // A software layer gives the view its own bitmap, so the CLEAR paint below erases overlay
        // pixels and leaves holes.
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);

        background.setColor(getResources().getColor(R.color.overlay_background));

        unmaskPaint.setAntiAlias(true);
        // CLEAR ignores the paint colour and sets every covered pixel to fully transparent.
        unmaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // Both halo paints are white with MULTIPLY blending and differ only in alpha: 240 for the
        // outer ring and 204 for the inner.
        fadeOuterPaint.setColor(getResources().getColor(android.R.color.white));
        fadeOuterPaint.setAntiAlias(true);
        fadeOuterPaint.setAlpha(240);
        fadeOuterPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));

        fadeInnerPaint.setColor(getResources().getColor(android.R.color.white));
        fadeInnerPaint.setAntiAlias(true);
        fadeInnerPaint.setAlpha(204); // ~80%
        fadeInnerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
    }

    public CutoutView(Context context) {
        super(context);
        initView();
    }

    public CutoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no cutouts nothing is drawn, so the view stays fully transparent instead of dimming
        // the screen.
        if (!rects.isEmpty() || !circles.isEmpty()) {
            canvas.drawColor(background.getColor());

            // draw all rectangles
            for (Rect rect : rects) {
                canvas.drawRect(rect, unmaskPaint);
            }

            // draw all circles
            for (Circle circle : circles) {

                if (circle.highlight) {
                    // For radius 50 the inner ring reaches 60 and the outer 70. Both are drawn
                    // before the hole, so the clear at radius 50 removes their centres and leaves
                    // only the rings.
                    canvas.drawCircle(circle.x, circle.y, circle.radius * 1.2f, fadeInnerPaint);
                    canvas.drawCircle(circle.x, circle.y, circle.radius * 1.4f, fadeOuterPaint);
                }

                // draw the cutout circle
                canvas.drawCircle(circle.x, circle.y, circle.radius, unmaskPaint);
            }
        }
    }

    /**
     * Clears both sets and the center, so the next cutout added becomes the new reference point.
     */
    public void resetCutouts() {
        rects.clear();
        circles.clear();
        cutoutCenter = null;
        invalidate();
    }

    /**
     * Only the first call after construction or a reset takes effect; later cutouts leave center
     * and padding unchanged.
     */
    private void setCenter(int x, int y, int padding){
        if(this.cutoutCenter == null){
            this.cutoutCenter = new Point(x, y);
            this.cutoutPadding = padding;
        }
    }

    public void addUnmaskCircle(CutoutView.Circle circle) {
        circles.add(circle);
        // The radius is truncated for the padding, so 66.7 becomes 66.
        setCenter(circle.x, circle.y, (int)circle.radius);
        invalidate();
    }

    public void addUnmaskRect(Rect rect) {
        rects.add(rect);
        // The rectangle's height serves as padding: a 100x40 rectangle gives padding 40.
        setCenter(rect.centerX(), rect.centerY(), rect.height());
        invalidate();
    }

    /**
     * Null until a cutout is added, and null again after resetCutouts.
     */
    public Point getCutoutCenter(){
        return this.cutoutCenter;
    }

    public int getCutoutPadding(){
        return cutoutPadding;
    }

    public boolean hasCutouts(){
        return getCutoutCount() > 0;
    }

    /**
     * Immutable circle in the same coordinates as the rectangles; highlight tells onDraw whether
     * to add the halo rings.
     */
    public static class Circle {

        public final int x;
        public final int y;
        public final float radius;
        public final boolean highlight;

        public Circle(int centerx, int centery, float radius, boolean highlight) {
            this.x = centerx;
            this.y = centery;
            this.radius = radius;
            this.highlight = highlight;
        }

    }
}
