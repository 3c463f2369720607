/*
 * Opens a detail screen for a tapped call record in CallHistoryFragment. When
 * GJApplication.initialized is set, it always goes to the HTML5 jobs content action, with the post
 * stored under a fresh AppDataUtil key. Otherwise it rebuilds the fragment's postList from
 * records. Categories 2 and 3 then open the jobs detail screen and all others open the general
 * detail screen.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;

import java.util.Iterator;
import java.util.Vector;

/**
 * 条目点击事件
 */
final class CallHistoryItemClickListener implements AdapterView.OnItemClickListener
{
    final CallHistoryFragment fragment;

    CallHistoryItemClickListener(CallHistoryFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // 如果适配器中不含条目,则直接返回
        CallRecord record = (CallRecord)this.fragment.adapter.getItem(position);
        // The adapter lookup only guards against an empty slot; the post itself is read from
        // records at the same position, so both must list the same items in the same order.
        if (record == null)
        {
            return;
        }
        if (GJApplication.initialized)
        {
            Intent intent = new Intent("com.oblalor.android.jobs.control.ACTION_JOBS_CONTENT_HTML5_ACTIVITY");
            CallRecord r = (CallRecord)this.fragment.records.get(position);
            if (r != null)
            {
                PostData2 data = r.info;
                if (data != null)
                {
                    // The post stays in AppDataUtil and only the generated key string travels in
                    // the intent, under the extra name key.
                    String key = AppDataUtil.nextKey();
                    AppDataUtil.put(key, data);
                    intent.putExtra("key", key);
                    fragment.startActivity(intent);
                }
            }
            return;
        }
        // 记录点击统计信息
        ClientApplication.getErrorReporter().recordUserTrace(207);

        // 更新备份信息
        if (this.fragment.records != null)
        {
            // postList is rebuilt as a fresh copy of each record's info in records order, so its
            // index matches the tapped row used below.
            this.fragment.records.trimToSize();
            if (fragment.postList == null)
            {
                fragment.postList = new Vector(0);
            }
            else
            {
                fragment.postList.clear();
            }
            for (Iterator iterator = this.fragment.records.iterator(); iterator.hasNext();)
            {
                CallRecord r = (CallRecord)iterator.next();
                fragment.postList.add(r.info);
            }
        }

        // 类目2、3跳转到招聘信息详情
        if (record.info.getCategoryId() == 2 || record.info.getCategoryId() == 3)
        {
            Intent intent = new Intent(this.fragment.activity, JobsPostDetailActivity.class);
            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, record.info);
            intent.putExtra("extra_post", key);
            fragment.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(fragment.activity, PostDetailActivity.class);
            String key = AppDataUtil.nextKey();
            AppDataUtil.put(key, fragment.postList.get(position));
            intent.putExtra("extra_post", key); 
            // The general detail screen is started for a result with request code 2, while the
            // jobs screen above is started without one.
            fragment.startActivityForResult(intent, 2);
        }
    }
}
