package com.oblalor.android.jobs.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import com.oblalor.android.jobs.detail.CompanyDetailFragment;
import com.oblalor.android.jobs.detail.PostDetailFragment2;

/**
 * Pager holding the post page, unless the activity shows only the company detail, followed by the
 * company page.
 */
final class DetailPagerAdapter extends android.support.v4.app.y
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    public DetailPagerAdapter(PostDetailActivity paramPostDetailActivity, FragmentManager paramFragmentManager)
    {
        super(paramFragmentManager);
        activity = paramPostDetailActivity;
        fragments = new ArrayList(2);
        // With only the company detail, the count is 1 and the post fragment field is not set
        // here.
        if (!activity.isCompanyDetail)
        {
            activity.postDetailFragment = new PostDetailFragment2();
            activity.postDetailFragment.hideCompanyOtherJobs = activity.hideOtherJobs;
            fragments.add(activity.postDetailFragment);
        }
        // The fragments are stored on the activity so that JobDetailLoadCallback can give them
        // post data.
        activity.companyDetailFragment = new CompanyDetailFragment();
        activity.companyDetailFragment.hideOtherJobs = activity.hideOtherJobs;
        fragments.add(activity.companyDetailFragment);
    }

    private ArrayList fragments;

    @Override
    public final int getCount()
    {
        return fragments.size();
    }

    @Override
    public final Fragment getItem(int i)
    {
        return (Fragment)fragments.get(i);
    }
}
