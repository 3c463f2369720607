/*
 * Creates the two fragments of the jobs main screen and serves them to the pager by position. The
 * constructor writes both fragments back into the activity, so activity.category must be set
 * before the adapter is built. The list order fixes page 0 as FullTimeJobsFragment and page 1 as
 * JobsCategoryFragment.
 */
package com.oblalor.android.jobs.control;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

final class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final JobsMainActivity activity;

    private ArrayList fragments = new ArrayList();

    public MainPagerAdapter(JobsMainActivity activity, android.support.v4.app.FragmentManager fm) {
        super(fm);
        this.activity = activity;
        activity.fullTimeFragment = new FullTimeJobsFragment();
        activity.fullTimeFragment.setCategory(activity.category);
        fragments.add(activity.fullTimeFragment);
        activity.categoryFragment = new JobsCategoryFragment();
        activity.categoryFragment.setCategory(activity.category);
        fragments.add(activity.categoryFragment);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

}
