package com.ixtatia.tutorialoverlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TutorialContainerView extends FrameLayout {

    private int lastTutorialsCount = 0;

    public TutorialContainerView(final Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean switchingToNewTutorial() {
        // True when at least two tutorials were stacked and one has since been removed, so the
        // next one in line should appear.
        return lastTutorialsCount >= 2 && lastTutorialsCount > getChildCount();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Only the first child is laid out, over the whole of this view, and shown. Any children
        // after it wait until the ones before them are removed.
        if(getChildCount() != 0){
            View tutorial = getChildAt(0);
            tutorial.layout(0, 0, right - left, bottom - top);

            if(switchingToNewTutorial()) {
                ((TutorialView) tutorial).show();
            }

            // The child count is recorded after the check, so the drop in count is compared
            // against the previous layout pass.
            this.lastTutorialsCount = getChildCount();
        }
    }

}
