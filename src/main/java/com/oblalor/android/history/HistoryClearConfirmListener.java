/*
 * Handles the confirm button of the clear dialog, whichever button index is passed. It empties the
 * call records through the activity's callFragment and then hides the activity's clear button.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;
import android.view.View;

/**
 * 确认清除回调
 */
final class HistoryClearConfirmListener implements DialogInterface.OnClickListener
{
    final HistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     */
    HistoryClearConfirmListener(HistoryActivity act)
    {
        super();
        this.activity = act;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // 删除所有记录
        this.activity.callFragment.clearRecords();
        // 隐藏清除按钮
        this.activity.clearView.setVisibility(View.GONE);
    }
}
