/*
 * Click handler for the call-record tab that records a user trace and a tracking event, then moves
 * the HistoryActivity pager to page 3, which HistoryPageChangeListener turns into selectTab(3).
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 跑电记录
 */
final  class TelClickListener implements View.OnClickListener
{
    final HistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     */
    TelClickListener(HistoryActivity act)
    {
        super();
        this.activity = act;
    }
    @Override
    public final void onClick(View view)
    {
        ClientApplication.getErrorReporter().recordUserTrace(206);
        DisplayUtil.trackEvent(activity, "bn_usercenter_history_tel");
        this.activity.pager.setCurrentItem(3);
    }
}
