/*
 * Opens the detail screen for a tapped browse-history row. The post is read from the static
 * HistoryActivity.browseRecords at the tapped position, so that list must match the adapter
 * HistoryListFragment built from it. Categories 2 and 3 go to the jobs detail screen and all
 * others to the general detail screen.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.PostDetailActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.jobs.control.JobsPostDetailActivity;

/**
 * <p>
 * 功能描述: 浏览历史被点击监听器
 */
final class HistoryFragmentItemClickListener implements AdapterView.OnItemClickListener
{
    final HistoryListFragment fragment;

    HistoryFragmentItemClickListener(HistoryListFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        Intent intent = null;
        PostData2 record = null;
        // 浏览历史数据为空，直接返回
        if (HistoryActivity.browseRecords == null || HistoryActivity.browseRecords.size() <= 0)
        {
            return;
        }
        // 选中的索引数据不正常，直接返回
        record = (PostData2)HistoryActivity.browseRecords.get(position);
        if (record == null)
        {
            return;
        }
        // 记录统计事件
        String infoId = record.getUniqueId();
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(60, infoId);

        // 类目2、3启动招聘详情，其余启动普通详情
        if (record.getCategoryId() == 2 || record.getCategoryId() == 3)
        {
            intent = new Intent(this.fragment.activity, JobsPostDetailActivity.class);
        }
        else
        {
            intent = new Intent(this.fragment.activity, PostDetailActivity.class);
        }

        // 将选中的元素设置为当前显示的详细信息
        String key = AppDataUtil.nextKey();
        AppDataUtil.put(key, record);
        intent.putExtra("extra_post", key);
        // Both screens get the post under a fresh AppDataUtil key as extra_post, plus extra_from
        // set to 9.
        intent.putExtra("extra_from", 9);
        fragment.startActivity(intent);
    }
}
