/*
 * Supplies the pages of the detail screen's pager. The constructor builds the fragments eagerly
 * and also stores them on the activity, so callbacks such as JobDetailLoadCallback can push loaded
 * data into them later.
 */
package com.oblalor.android.jobs.activity;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

import com.oblalor.android.jobs.detail.CompanyDetailFragment;
import com.oblalor.android.jobs.detail.JobPostInfoFragment;

final class DetailPagerAdapter extends FragmentPagerAdapter
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    public DetailPagerAdapter(PostDetailActivity postDetailActivity, FragmentManager fragmentManager)
    {
        super(fragmentManager);
        activity = postDetailActivity;
        fragments = new ArrayList(2);
        // For a company-only detail the job page is skipped, giving one page (company at index 0);
        // otherwise the job page is index 0 and the company page index 1.
        if (!activity.isCompanyDetail)
        {
            activity.postFragment = new JobPostInfoFragment();
            // Both fragments receive fromCompanyOther, each under its own flag name.
            activity.postFragment.isCompanyDetail = activity.fromCompanyOther;
            fragments.add(activity.postFragment);
        }
        activity.companyFragment = new CompanyDetailFragment();
        activity.companyFragment.hideOtherJobs = activity.fromCompanyOther;
        fragments.add(activity.companyFragment);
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
