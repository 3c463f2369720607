package com.oblalor.android.jobs.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.oblalor.android.jobs.detail.MyResumeFragment;
import com.oblalor.android.jobs.detail.ResumeListFragment;

import java.util.ArrayList;

/**
 * Adapter with two fixed pages: index 0 is the resume fragment and index 1 is the download list.
 */
final class ResumePagerAdapter extends FragmentPagerAdapter {
    final MyResumeActivity activity;
    private ArrayList fragments = new ArrayList(2);

    public ResumePagerAdapter(MyResumeActivity activitySet, FragmentManager manager) {
        super(manager);
        this.activity = activitySet;
        // The fragments are stored on the activity as well, so the activity can reach them
        // directly. instantiateItem then points the fields at the fragments the pager shows,
        // which after a recreation are the ones the fragment manager restored.
        activitySet.resumeFragment = new MyResumeFragment();
        activitySet.downloadFragment = new ResumeListFragment();
        this.fragments.add(activitySet.resumeFragment);
        this.fragments.add(activitySet.downloadFragment);
    }

    @Override
    public final Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        fragments.set(position, item);
        if (position == 0) {
            activity.resumeFragment = (MyResumeFragment) item;
        } else {
            activity.downloadFragment = (ResumeListFragment) item;
        }
        return item;
    }
}
