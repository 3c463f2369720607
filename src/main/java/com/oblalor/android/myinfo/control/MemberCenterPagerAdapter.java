/*
 * Gives the ViewPager the three member-center list fragments, which the activity has already
 * created, as pages in a fixed order. getItem returns these stored instances instead of building
 * new fragments, and getCount is the size of the list.
 */
package com.oblalor.android.myinfo.control;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.ArrayList;

final class MemberCenterPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private ArrayList fragments;
    final MemberCenterActivity activity;

    public MemberCenterPagerAdapter(MemberCenterActivity inActivity, FragmentManager inFm) {
        super(inFm);
        fragments = new ArrayList();
        activity = inActivity;
        // The add order fixes the page index: 0 published, 1 reviewing, 2 deleted. Any code that
        // maps a tab number to a fragment must use the same order.
        fragments.add(activity.publishedFragment);
        fragments.add(activity.reviewingFragment);
        fragments.add(activity.deletedFragment);
    }

    // Intentionally empty: the pages are kept.
    @Override
    public final void destroyItem(ViewGroup inContainer, int inPosition,
                                  Object inObject) {
    }

    @Override
    public final Fragment getItem(int inPosition) {
        return (Fragment) fragments.get(inPosition);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }
}
