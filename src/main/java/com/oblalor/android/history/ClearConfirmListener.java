package com.oblalor.android.history;

import android.content.DialogInterface;

import com.oblalor.android.StringIds;

/**
 * 确认清除回调
 */
final class ClearConfirmListener implements DialogInterface.OnClickListener
{
    /**
     * Reaches the activity through the clear listener's own activity field.
     */
    final ClearCallHistoryListener historyActivity;

    /**
     * 构造函数
     * 
     * @param activity activity实例
     */
    ClearConfirmListener(ClearCallHistoryListener activity)
    {
        super();
        this.historyActivity = activity;
    }

    /**
     * 确认清除
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // 删除所有记录
        if (this.historyActivity.activity.clearAll())
        {
            // 提示用户操作成功
            this.historyActivity.activity.toast(this.historyActivity.activity
                    .getString(StringIds.clear_success));
        }
    }
}
