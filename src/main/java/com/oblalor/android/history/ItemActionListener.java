/*
 * Handles a click on an item view of CallHistoryActivity whose tag holds the row position. It
 * stores that position and the record's post as the activity's selection. In edit mode it then
 * asks to confirm deletion; otherwise it calls the selected record.
 */
package com.oblalor.android.history;

import android.view.View;

import com.oblalor.android.ClientApplication;

/**
 * 条目-事件监听
 */
final class ItemActionListener implements View.OnClickListener
{
    final CallHistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     */
    ItemActionListener(CallHistoryActivity act)
    {
        super();
        this.activity = act;
    }

    @Override
    public final void onClick(View view)
    {
        // 从tag中取出条目pos
        int position = ((Integer)view.getTag()).intValue();
        // The tag must be an Integer within the range of records, or the cast or elementAt throws.
        this.activity.selectedIndex = position;
        this.activity.currentItem = ((CallRecord)this.activity.records.elementAt(position)).info;
        if (this.activity.adapter.isEditable())
        {
            // 确认清除
            this.activity.confirmClear();
            // 记录统计事件,统计删除事件
            ClientApplication.getErrorReporter().recordUserTrace(210);
        }
        else
        {
            // 记录统计事件,统计拨打事件
            ClientApplication.getErrorReporter().recordUserTrace(208);
            CallHistoryActivity.callSelectedRecord(this.activity);
        }
    }
}
