/*
 * Click handler for the history clear button that only calls the static
 * HistoryActivity.confirmClearCurrentTab with the activity it was built with.
 */
package com.oblalor.android.history;

import android.view.View;

/**
 * 历史记录清除按钮事件监听器
 */
final class HistoryClearClickListener implements View.OnClickListener
{
    final HistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param activity activity实例
     */
    HistoryClearClickListener(HistoryActivity activity)
    {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        HistoryActivity.confirmClearCurrentTab(this.activity);
    }
}
