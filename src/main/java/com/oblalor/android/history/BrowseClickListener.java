/*
 * Click handler for the browse-history tab that records a user trace and a tracking event, then
 * moves the HistoryActivity pager to page 0, which HistoryPageChangeListener turns into
 * selectTab(0).
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 浏览记录标签事件监听器
 */
final class BrowseClickListener implements View.OnClickListener
{
    final HistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     */
    BrowseClickListener(HistoryActivity act)
    {
        super();
        this.activity = act;
    }

    @Override
    public final void onClick(View view)
    {
        ClientApplication.getErrorReporter().recordUserTrace(66);
        DisplayUtil.trackEvent(activity , "bn_usercenter_history_browse");
        this.activity.pager.setCurrentItem(0);
    }
}
