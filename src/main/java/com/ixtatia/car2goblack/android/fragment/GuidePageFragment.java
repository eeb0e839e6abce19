/*
 * Shows one page of a guide: an image, a description and, optionally, two animated circles that
 * highlight a point on the image. The pageContent array holds the image resource, the description
 * string resource, and the point's x and y as percentages of the image size. A value of -1 for
 * either coordinate turns the circles off. Once layout has measured the image, onPreDraw places
 * the circles, and onResume shows them and starts their staggered animations.
 */
package com.ixtatia.car2goblack.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtatia.car2goblack.android.R;

/**
 * GuidePageFragment.
 */
public class GuidePageFragment extends BaseFragment implements OnPreDrawListener {

    private View rootView;
    /**
     * Percentages taken from pageContent[2] and pageContent[3]; -1 disables the highlight.
     */
    private int animPositionX;
    private int animPositionY;

    /**
     * @param pageContent Content of the page
     * @return New instance
     */
    public static GuidePageFragment newInstance(int[] pageContent) {
        final GuidePageFragment fragment = new GuidePageFragment();
        Bundle bundle = new Bundle();
        // Read back under the same key in onCreateView, which indexes up to pageContent[3], so the
        // array needs at least four entries.
        bundle.putIntArray("pageContent", pageContent);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int[] pageContent = getArguments().getIntArray("pageContent");
        animPositionX = pageContent[2];
        animPositionY = pageContent[3];
        rootView = inflater.inflate(R.layout.fragment_guide_page, container, false);

        // Page
        ImageView pageImageView = (ImageView) rootView.findViewById(R.id.guide_page_image);
        pageImageView.setImageResource(pageContent[0]);
        TextView description = (TextView) rootView.findViewById(R.id.guide_page_description);
        description.setText(pageContent[1]);

        // Position circle animation
        if (animPositionX != -1 && animPositionY != -1) {
            // Positioning waits for pre-draw because the image and circle sizes are zero until
            // layout has run.
            pageImageView.getViewTreeObserver().addOnPreDrawListener(this);
        }

        return rootView;
    }

    @Override
    public boolean onPreDraw() {

        ImageView bigCircle = (ImageView) rootView.findViewById(R.id.guide_page_circle_animation_big);
        ImageView smallCircle = (ImageView) rootView.findViewById(R.id.guide_page_circle_animation_small);
        ImageView pageImageView = (ImageView) rootView.findViewById(R.id.guide_page_image);
        float pageImageHeight = pageImageView.getHeight();
        float pageImageWidth = pageImageView.getWidth();
        float circleWidth = bigCircle.getWidth();
        float circleHeight = bigCircle.getHeight();
        float animPositionXFloat = (float) animPositionX;
        float animPositionYFloat = (float) animPositionY;
        // Centers the circle on the point, for example an image 400 wide, x 25 and a circle 60
        // wide give 400*0.25 - 30 = 70.
        float leftMargin = ((pageImageWidth * (animPositionXFloat / 100f)) - (circleWidth / 2f));
        float topMargin = ((pageImageHeight * (animPositionYFloat / 100f)) - (circleHeight / 2f));
        // Both circles get this same params object, so both take margins computed from the big
        // circle's size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) leftMargin;
        lp.topMargin = (int) topMargin;


        bigCircle.setLayoutParams(lp);
        smallCircle.setLayoutParams(lp);
        // Returning true lets the pending draw go ahead with the new margins.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Same -1 test as onCreateView, so circles only appear when a position was given.
        if (animPositionX != -1 && animPositionY != -1) {
            ImageView bigCircleAnimation = (ImageView) getView().findViewById(R.id.guide_page_circle_animation_big);
            bigCircleAnimation.setVisibility(View.VISIBLE);
            ImageView smallCircleAnimation = (ImageView) getView().findViewById(R.id.guide_page_circle_animation_small);
            smallCircleAnimation.setVisibility(View.VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_circle_animation);
            Animation anim2 = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_circle_animation2);

            bigCircleAnimation.startAnimation(anim);

            // The small circle starts 500 ms after the big one, which staggers the pulses.
            anim2.setStartOffset(500);

            smallCircleAnimation.startAnimation(anim2);
        }
    }

}
