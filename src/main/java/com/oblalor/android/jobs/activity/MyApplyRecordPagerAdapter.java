/*
 * Supplies the two pages of MyApplyRecordActivity, with call records at index 0 and delivery
 * records at index 1. The constructor creates both fragments and also stores them in the
 * activity's fields, so the activity and the pager share the same instances. getItem returns them
 * by page index.
 */
package com.oblalor.android.jobs.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;

import com.oblalor.android.jobs.detail.CallRecordFragment;
import com.oblalor.android.jobs.detail.DeliverRecordFragment;

import java.util.ArrayList;

final class MyApplyRecordPagerAdapter extends FragmentPagerAdapter {
    final MyApplyRecordActivity activity;
    private ArrayList fragments = new ArrayList(2);

    public MyApplyRecordPagerAdapter(MyApplyRecordActivity activity, FragmentManager fragmentmanager) {
        super(fragmentmanager);
        this.activity = activity;
        activity.callHistoryFragment = new CallRecordFragment();
        activity.deliverFragment = new DeliverRecordFragment();
        fragments.add(activity.callHistoryFragment);
        fragments.add(activity.deliverFragment);
    }

    @Override
    public final Fragment getItem(int i) {
        return (Fragment) fragments.get(i);
    }

    @Override
    public final int getCount() {
        return fragments.size();
    }
}
