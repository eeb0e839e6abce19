/*
 * Draws a solid black divider under each RecyclerView item. getItemOffsets reserves height pixels
 * below every item, and onDraw paints a rectangle of that same height into the gap. The rectangle
 * is inset on the left by a dimension resource plus the list's padding, so changing height changes
 * both the reserved space and the bar.
 */
package com.ixtatia.car2goblack.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixtatia.car2goblack.android.R;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int leftMargin;
    private final int height;
    private final Paint paint;

    public DividerItemDecoration(Context context) {
        leftMargin = context.getResources().getDimensionPixelSize(R.dimen.damage_divider_margin);
        height = context.getResources().getDimensionPixelSize(R.dimen.damage_divider_height);

        paint = new Paint();
        paint.setColor(context.getResources().getColor(android.R.color.black));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // Adds only bottom space to every item, including the last one, so the list also ends with
        // a gap of this height.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The left edge is moved right by the margin so the line starts indented, while the right
        // edge stops at the padding.
        final int left = leftMargin + parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        // Loops only over children that are currently attached, so only visible items get a
        // divider.
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // For example, a child whose bottom is at 200 px with a bottom margin of 0 and a
            // height of 2 gets a bar from 200 to 202, which is exactly the gap reserved by
            // getItemOffsets.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + height;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
