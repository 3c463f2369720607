/*
 * Status callback for CallHistoryFragment that ignores the result and posts a UiRefreshRunnable to
 * the fragment's activity, so the adapter redraws on the UI thread.
 */
package com.oblalor.android.history;

import com.oblalor.android.data.status.StatusListener;

/**
 * 状态变化回调接口实现
 */
final class RecordStatusChangeListener implements StatusListener
{
    final CallHistoryFragment fragment;

    /**
     * 构造函数
     * 
     * @param fragment 通话记录fragment
     */
    RecordStatusChangeListener(CallHistoryFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onResult(boolean succeed)
    {
        fragment.activity.runOnUiThread(new UiRefreshRunnable(this));
    }

}
