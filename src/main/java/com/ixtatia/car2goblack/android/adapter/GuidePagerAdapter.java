package com.ixtatia.car2goblack.android.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixtatia.car2goblack.android.fragment.GuidePageFragment;

import java.util.ArrayList;

/**
 * This is the adapter class for setting up A ViewPager with GuidePageFragments. Fragments can be
 * stored in a list until they must be instantiated when user swipes to the page by using the
 * getItem method
 */
public class GuidePagerAdapter extends FragmentPagerAdapter {

    /**
     * One int[] per page, passed unchanged to GuidePageFragment.newInstance; the page count equals
     * the list size.
     */
    private ArrayList<int[]> pageArray;

    public GuidePagerAdapter(FragmentManager fragmentManager, ArrayList<int[]> pageArray) {
        super(fragmentManager);
        this.pageArray = pageArray;
    }

    @Override
    public int getCount() {
        return pageArray.size();
    }

    @Override
    public Fragment getItem(int position) {
        return GuidePageFragment.newInstance(pageArray.get(position));
    }
}
