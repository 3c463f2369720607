/*
 * Supplies the two pages of MessageNotifyActivity, with operate messages at index 0 and system
 * messages at index 1. The constructor creates both fragments and also stores them in the
 * activity's fields, so the activity and the pager share the same instances. The operate fragment
 * is built from the activity's operateMessages, so that field must be set before this adapter is
 * created.
 */
package com.oblalor.android.jobs.activity;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;

import com.oblalor.android.jobs.detail.OperateMessageFragment;
import com.oblalor.android.jobs.detail.SystemMessageFragment;

import java.util.ArrayList;

final class MessageNotifyPagerAdapter extends FragmentPagerAdapter {
    final MessageNotifyActivity activity;
    private ArrayList fragments = new ArrayList(2);

    public MessageNotifyPagerAdapter(MessageNotifyActivity activity, FragmentManager fragmentmanager) {
        super(fragmentmanager);
        this.activity = activity;
        activity.operateMessageFragment = new OperateMessageFragment(activity.operateMessages);
        activity.systemMessageFragment = new SystemMessageFragment();
        fragments.add(activity.operateMessageFragment);
        fragments.add(activity.systemMessageFragment);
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
