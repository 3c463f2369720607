/*
 * Loads call records in the background: it fills the activity's records from loadHistory, runs
 * syncRecords, then sends message 8193 so CallHistoryHandler runs showList on the handler's
 * thread.
 */
package com.oblalor.android.history;

/**
 * 读取记录信息线程
 */
final class LoadRecordsThread extends Thread
{
    final CallHistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     */
    LoadRecordsThread(CallHistoryActivity act)
    {
        super();
        this.activity = act;
    }

    /**
     * 读取记录
     */
    @Override
    public final void run()
    {
        activity.records=this.activity.loadHistory();
        // 纠正最新信息
        activity.syncRecords();
        // 发消息 显示列表
        this.activity.handler.sendEmptyMessage(8193);
    }
}
