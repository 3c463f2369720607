/*
 * Handles the confirm button of the clear-call-history dialog. It calls clearAll on the activity
 * held by the given ClearCallHistoryListener and shows the clear_success toast only when that
 * returns true. When clearAll returns false, nothing is shown.
 */
package com.oblalor.android.history;

import android.content.DialogInterface;

import com.oblalor.android.StringIds;

/**
 * 确认清除回调
 */
final class ClearConfirmListener implements DialogInterface.OnClickListener
{
    final ClearCallHistoryListener clearListener;

    /**
     * 构造函数
     * 
     * @param clearListener 清除拨打历史的点击监听
     */
    ClearConfirmListener(ClearCallHistoryListener clearListener)
    {
        super();
        this.clearListener = clearListener;
    }

    /**
     * 确认清除
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // 删除所有记录
        if (this.clearListener.activity.clearAll())
        {
            // 提示用户操作成功
            this.clearListener.activity.toast(this.clearListener.activity
                    .getString(StringIds.clear_success));
        }
    }
}
