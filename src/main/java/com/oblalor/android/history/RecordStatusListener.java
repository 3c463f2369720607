/*
 * Status callback for CallHistoryActivity that ignores the result and sends message 8194 to the
 * activity's handler, which redraws the adapter on the handler's thread.
 */
package com.oblalor.android.history;

import com.oblalor.android.data.status.StatusListener;

/**
 * 用户状态变化监听器
 */
final class RecordStatusListener implements StatusListener
{
    final CallHistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     */
    RecordStatusListener(CallHistoryActivity act)
    {
        super();
        this.activity = act;
    }

    @Override
    public final void onResult(boolean success)
    {
        this.activity.handler.sendEmptyMessage(8194);
    }
}
