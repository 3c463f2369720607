/*
 * Opens a content screen for a tapped row of CallHistoryActivity. With GJApplication.initialized
 * set, it goes to the HTML5 jobs content action. Otherwise it copies each record's post into the
 * activity's recordsBackup. For categories 2 and 3 it then tries to load the jobs content activity
 * by class name, falling back to PostContentActivity when that class is absent. Posts are handed
 * over as AppDataUtil keys, not in the intent itself.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.PostContentActivity;
import com.oblalor.android.data.post.PostData2;

import java.util.Iterator;
import java.util.Vector;

/**
 * 条目选择-事件回调
 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
    final CallHistoryActivity activity;

    /**
     * 构造函数
     * 
     * @param act activity实例
     */
    HistoryItemClickListener(CallHistoryActivity act)
    {
        super();
        this.activity = act;
    }

    /**
     * 选中条目
     */
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // 如果适配器中不含条目,则直接返回
        CallRecord record = (CallRecord)this.activity.adapter.getItem(position);
        // A null adapter item ends the tap; records is then indexed with the same position, so
        // records and the adapter must keep the same order.
        if (record == null)
        {
            return;
        }
        if (GJApplication.initialized)
        {
            Intent intent = new Intent("com.oblalor.android.jobs.control.ACTION_JOBS_CONTENT_HTML5_ACTIVITY");
            CallRecord r = (CallRecord)this.activity.records.get(position);
            if (r != null)
            {
                PostData2 data = r.info;
                if (data != null)
                {
                    String key = AppDataUtil.nextKey();
                    AppDataUtil.put(key, data);
                    intent.putExtra("key", key);
                    activity.startActivity(intent);
                }
            }
            return;
        }
        // 记录点击统计信息
        ClientApplication.getErrorReporter().recordUserTrace(207);

        // 更新备份信息
        if (this.activity.records != null)
        {
            // recordsBackup is created once, then cleared and refilled with each record's info in
            // records order, so its indices match the list rows.
            this.activity.records.trimToSize();
            if (activity.recordsBackup == null)
            {
                activity.recordsBackup = new Vector(0);
            }
            else
            {
                activity.recordsBackup.clear();
            }
            for (Iterator iterator = this.activity.records.iterator(); iterator.hasNext();)
            {
                CallRecord r = (CallRecord)iterator.next();
                activity.recordsBackup.add(r.info);
            }
        }

        // 类目2、3尝试跳转到招聘信息详情
        if (record.info.getCategoryId() == 2 || record.info.getCategoryId() == 3)
        {
            Class detailClass = null;
            try
            {
                // Loading the class by name lets the tap work when the jobs content activity is
                // not present at runtime; a ClassNotFoundException falls through to the general
                // screen below.
                detailClass = Class.forName("com.oblalor.android.jobs.control.JobsPostContentActivity");
                Intent intent = new Intent(this.activity, detailClass);
                String key = AppDataUtil.nextKey();
                AppDataUtil.put(key, record.info);
                intent.putExtra("extra_post", key);
                activity.startActivity(intent);
                return;
            }
            catch (ClassNotFoundException e)
            {
                // ignore it
            }
        }
        Intent intent = new Intent(activity, PostContentActivity.class);
        String key = AppDataUtil.nextKey();
        // The fallback reads recordsBackup at the tapped position, so it depends on records having
        // been non-null above.
        AppDataUtil.put(key, activity.recordsBackup.get(position));
        intent.putExtra("extra_post", key);
        // Started for a result with request code 2, unlike the jobs screen above.
        this.activity.startActivityForResult(intent, 2);
    }
}
