/*
 * Toggles edit mode on the call-history adapter of CallHistoryActivity. Leaving edit mode always
 * works. Entering it needs at least one record; otherwise a no_records_to_edit toast is shown and
 * the mode stays off. In every case updateEmptyState and updateEditButton run afterwards, so the
 * screen matches the adapter's state.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.StringIds;
import com.umeng.analytics.MobclickAgent;

/**
 * 编辑按钮-监听器
 */
final class EditButtonListener implements View.OnClickListener
{
    final CallHistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     */
    EditButtonListener(CallHistoryActivity act)
    {
        this.activity = act;
    }

    @Override
    public final void onClick(View view)
    {
        // The analytics event is sent only when GJApplication.initialized is set.
        if (GJApplication.initialized)
        {
            MobclickAgent
                    .onEvent(this.activity, "PhoneRecord_bn_edit");
        }
        if (this.activity.adapter.isEditable())
        {
            // 关闭编辑状态
            this.activity.adapter.setEditable(false);
        }
        else
        {
            // 如果记录列表为空，提示用户
            if (this.activity.records == null || this.activity.records.size() == 0)
            {
                this.activity.toast(this.activity.getString(
                        StringIds.no_records_to_edit));
                this.activity.updateEmptyState();
                this.activity.updateEditButton();
                return;
            }
            // 进入编辑状态
            this.activity.adapter.setEditable(true);
        }
        this.activity.updateEmptyState();
        this.activity.updateEditButton();
    }
}
