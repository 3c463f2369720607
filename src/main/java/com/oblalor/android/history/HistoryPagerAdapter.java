/*
 * Pager adapter holding the four history fragments in tab order, browse, filter, search and call,
 * and storing each one on HistoryActivity so the activity can reach it directly.
 */
package com.oblalor.android.history;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

final class HistoryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final HistoryActivity activity;   //主activity
    private ArrayList fragments;

    public HistoryPagerAdapter(HistoryActivity activity, FragmentManager fm)
    {
        super(fm);
        fragments = new ArrayList();
        this.activity = activity;
        // The add order fixes each fragment's page index, which currentTab and selectTab rely on.
        activity.browseFragment = new HistoryListFragment();
        fragments.add(activity.browseFragment);
        activity.filterFragment = new FilterHistoryFragment();
        fragments.add(activity.filterFragment);
        activity.searchFragment = new SearchHistoryFragment();
        fragments.add(activity.searchFragment);
        activity.callFragment = new CallHistoryFragment();
        fragments.add(activity.callFragment);
    }

    @Override
    public final int getCount()
    {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int position)
    {
        return (Fragment)fragments.get(position);
    }
}
