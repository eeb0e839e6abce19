/*
 * Shows one indicator per ViewPager page in a horizontal row and highlights the current page.
 * setCount inflates the indicator views, and onPageSelected sets the selected state on only the
 * child at the new position. The pager must have this view registered as its listener; until
 * onPageSelected is called, no indicator is selected.
 */
package com.ixtatia.car2goblack.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.ixtatia.car2goblack.android.R;

public class IndicatorView extends LinearLayout implements ViewPager.OnPageChangeListener {

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Clears the selection on every other child, so exactly one indicator is selected when
        // position is within range and none otherwise.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == position) {
                child.setSelected(true);
            } else {
                child.setSelected(false);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Removes the existing indicators first, so calling this again replaces them rather than
     * adding more.
     */
    public void setCount(int count) {
        removeAllViews();
        // With fewer than two pages the row is left empty, since a single indicator carries no
        // information.
        if (count < 2) return;
        for (int i = 0; i < count; i++) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_indicator, this, true);
        }
    }
}
