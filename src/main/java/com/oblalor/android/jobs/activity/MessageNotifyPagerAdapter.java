package com.oblalor.android.jobs.activity;

import android.support.v4.app.Fragment;

import com.oblalor.android.jobs.detail.OperateMessageFragment;
import com.oblalor.android.jobs.detail.SystemMessageFragment;

import java.util.ArrayList;

final class MessageNotifyPagerAdapter extends android.support.v4.app.y {
    final MessageNotifyActivity activity;
    private ArrayList fragments = new ArrayList(2);

    public MessageNotifyPagerAdapter(MessageNotifyActivity activity, android.support.v4.app.i fragmentmanager) {
        super(fragmentmanager);
        this.activity = activity;
        activity.operateMessageFragment = new OperateMessageFragment(activity.operateMessages);
        activity.systemMessageFragment = new SystemMessageFragment();
        fragments.add(activity.operateMessageFragment);
        fragments.add(activity.systemMessageFragment);
    }

    @Override
    public final Fragment a(int i) {
        return (Fragment) fragments.get(i);
    }

    @Override
    public final int a() {
        return fragments.size();
    }
}
