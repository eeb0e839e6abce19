/*
 * Stand-in for the Android support library's ViewPager (not served by any registry here): a
 * minimal working version that shows one page of its adapter at a time and turns to the next or
 * previous page on a horizontal fling.
 */
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private final GestureDetector gestureDetector;
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private Object page;
    private PageTransformer pageTransformer;
    private int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                setCurrentItem(velocityX < 0 ? current + 1 : current - 1);
                return true;
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        removeAllViews();
        this.adapter = adapter;
        page = null;
        current = 0;
        requestLayout();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        if (adapter != null && item >= 0 && item < adapter.getCount() && item != current) {
            show(item);
            // Only onPageSelected is ever called; the support pager also reports scrolling.
            if (listener != null) {
                listener.onPageSelected(item);
            }
        }
    }

    private void show(int item) {
        if (page != null) {
            adapter.destroyItem(this, current, page);
        }
        current = item;
        page = adapter.instantiateItem(this, item);
        for (int i = 0; pageTransformer != null && i < getChildCount(); i++) {
            pageTransformer.transformPage(getChildAt(i), 0);
        }
    }

    /** Only the shown page is kept; there are no pages off screen. */
    public void setOffscreenPageLimit(int limit) {
    }

    /**
     * reverseDrawingOrder is ignored, and shown pages only ever get position 0, unlike the support
     * pager's scroll offsets.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        pageTransformer = transformer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Pages are made once the pager knows its width, as adapters size pages from it.
        if (page == null && adapter != null && adapter.getCount() > 0 && getMeasuredWidth() > 0) {
            show(current);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
