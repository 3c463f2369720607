/*
 * Shows the browse history in a fragment. Each resume reloads the static
 * HistoryActivity.browseRecords through loadBrowseHistory. It then either shows the empty text or
 * builds a new PostListAdapter over that list. The same list is read by
 * HistoryFragmentItemClickListener and hasRecords. clearRecords deletes the private browsehistory
 * directory, drops the shared list and empties the adapter.
 */
package com.oblalor.android.history;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.ColorIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.lib.debug.StorageUtil;
import com.oblalor.android.ui.PostListAdapter;

import java.io.File;

/**
 * 浏览记录 fragment
 */
public final class HistoryListFragment extends BaseFragment
{
    // 列表
    private ListView listView;
    // 显示空信息
    private TextView emptyView;
    // 适配器
    private PostListAdapter adapter;
    // fragment关联的activity
    Activity activity;

    private View rootView;

    /**
     * 创建视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with the application context and no parent; the views are kept for onResume and
        // clearRecords.
        rootView = LayoutInflater.from(ClientApplication.getInstance()).inflate(LayoutIds.browse_history_fragment, null);
        emptyView = (TextView)rootView.findViewById(ViewIds.browse_history_empty);
        listView = (ListView)rootView.findViewById(ViewIds.list_view);
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The cached activity is checked before each reload and is used by the item click listener
        // to build intents.
        activity = getActivity();
        if (activity != null && activity.isFinishing())
        {
            return;

        }
    }

    /**
     * 加载数据
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        // 读取浏览记录
        HistoryActivity.browseRecords = HistoryActivity.loadBrowseHistory();
        if (HistoryActivity.browseRecords == null || HistoryActivity.browseRecords.size() == 0)
        {
            // With no records, the method returns before any adapter or click listener is set on
            // the list.
            emptyView.setVisibility(View.VISIBLE);
            return;

        }

        // 有记录，隐藏空提示
        emptyView.setVisibility(View.GONE);
        // 设置列表分隔线
        listView.setDivider(activity.getResources().getDrawable(ColorIds.list_divider));
        // A divider drawable is set, but its height is forced to 0, so no divider space is drawn.
        listView.setDividerHeight(0);
        // A new adapter is created on each resume and filled with the current browseRecords.
        adapter = new PostListAdapter(activity);
        adapter.addItems(HistoryActivity.browseRecords);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new HistoryFragmentItemClickListener(this));

    }

    /**
     * 判断是否含有记录
     * 
     * @return 有浏览记录返回true，否则false
     */
    public static boolean hasRecords()
    {
        // Static because it only reads the shared HistoryActivity list; true when that list holds
        // at least one entry.
        return HistoryActivity.browseRecords != null && HistoryActivity.browseRecords.size() != 0;
    }

    /**
     * 清空历史记录
     */
    public void clearRecords()
    {
        // 删除文件保存路径下的历史浏览记录
        File tempFile = null;
        // getDir creates the private directory if it is absent, so the exists check normally
        // passes and StorageUtil.deleteQuietly is given the whole directory.
        String browsePath = ClientApplication.getInstance().getDir("browsehistory",
                Context.MODE_PRIVATE).getAbsolutePath();
        try
        {
            tempFile = new File(browsePath);
            if (tempFile.exists())
            {
                StorageUtil.deleteQuietly(tempFile);
            }

        }
        catch (Exception e)
        {
            // If the first attempt throws, deletion is tried once more when the directory is still
            // there.
            if (tempFile != null && tempFile.exists())
            {
                StorageUtil.deleteQuietly(tempFile);
            }
        }
        // The shared list is dropped even when deletion failed, so the check below always sees
        // null and shows the empty view.
        HistoryActivity.browseRecords = null;

        // When onResume never built an adapter, only the files and the shared list are cleared.
        if (adapter != null)
        {
            adapter.clearItems();
            adapter.notifyDataSetChanged();
            listView.refreshDrawableState();
            if (HistoryActivity.browseRecords == null || HistoryActivity.browseRecords.size() == 0)
            {
                emptyView.setVisibility(View.VISIBLE);

            }
            else
            {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

}
