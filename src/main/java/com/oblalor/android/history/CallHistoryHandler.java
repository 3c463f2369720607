/*
 * Handles messages for CallHistoryActivity on the looper of the thread that creates it. Message
 * 8193 calls showList, 8194 tells the activity's adapter, if one exists, to redraw, and other
 * codes are ignored. LoadRecordsThread sends 8193 and RecordStatusListener sends 8194.
 */
package com.oblalor.android.history;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理
 */
final class CallHistoryHandler extends Handler
{
    final CallHistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     */
    CallHistoryHandler(CallHistoryActivity act)
    {
        super();
        this.activity = act;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        // 显示列表
            case 8193:
                this.activity.showList();
                break;
            // 刷新列表
            case 8194:
                // 刷新当前列表
                if(activity.adapter != null) {
                    
                    activity.adapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }
}
