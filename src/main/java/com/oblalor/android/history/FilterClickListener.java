/*
 * Click handler for the filter tab that records a user trace and a tracking event, then moves the
 * HistoryActivity pager to page 1, which HistoryPageChangeListener turns into selectTab(1).
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 按条件过滤
 */
final class FilterClickListener implements View.OnClickListener
{
    final HistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     */
    FilterClickListener(HistoryActivity act)
    {
        super();
        this.activity = act;
    }

    @Override
    public final void onClick(View view)
    {
        ClientApplication.getErrorReporter().recordUserTrace(65);
        DisplayUtil.trackEvent(activity, "bn_usercenter_history_filter");
        this.activity.pager.setCurrentItem(1);
    }
}
