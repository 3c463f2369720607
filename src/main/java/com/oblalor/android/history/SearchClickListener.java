/*
 * Click handler for the search-history tab that records a user trace and a tracking event, then
 * moves the HistoryActivity pager to page 2, which HistoryPageChangeListener passes on as
 * selectTab(2).
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 历史搜索事件监听器
 */
final class SearchClickListener implements View.OnClickListener
{
    final HistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     */
    SearchClickListener(HistoryActivity act)
    {
        super();
        this.activity = act;
    }
    @Override
    public final void onClick(View view)
    {
        // 记录打开搜索历史统计
        ClientApplication.getErrorReporter().recordUserTrace(595);
        DisplayUtil.trackEvent(activity, "bn_usercenter_history_search");
        this.activity.pager.setCurrentItem(2);
    }
}
