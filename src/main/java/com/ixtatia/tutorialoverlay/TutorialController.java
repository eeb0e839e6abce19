/*
 * Handles back presses and bulk removal of tutorials in one activity, finding the views by id.
 * onCreate must run first, because both other methods fail their state check while no activity is
 * set.
 */
package com.ixtatia.tutorialoverlay;

import android.app.Activity;

import com.google.common.base.Preconditions;

public class TutorialController {

    private Activity activity;

    /**
     * Returns true only when an active overlay was found and dismissed, so the caller knows
     * whether the press was used.
     */
    public boolean handleBackButton(){
        Preconditions.checkState(activity != null);
        boolean wasOpen = false;

        final TutorialView mTutorialView = (TutorialView) activity.findViewById(R.id.tutorial_overlay);
        if (mTutorialView != null && mTutorialView.isActive()) {
            mTutorialView.dismiss();
            wasOpen = true;
        }

        return wasOpen;
    }

    public void onCreate(Activity activity){
        this.activity = activity;
    }

    /**
     * Removes every queued tutorial at once, without running their dismiss animations or
     * listeners.
     */
    public void removeAllTutorials(){
        Preconditions.checkState(activity != null);
        TutorialContainerView tutorialContainer = (TutorialContainerView) activity.findViewById(R.id.tutorial_container);
        tutorialContainer.removeAllViews();
    }

}
