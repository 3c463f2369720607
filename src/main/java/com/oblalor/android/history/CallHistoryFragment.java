/*
 * Shows the saved call records in a fragment and dials numbers from them. On each resume it reads
 * every file in the private call_history directory through CallRecord.loadRecord, sorts the
 * records and keeps at most 50, deleting the rest through CallRecord.deleteRecord. It then hands
 * the list to a new CallHistoryAdapter and starts a RecordUploadThread over the records' post
 * data. The records vector is shared with the item click listener, which reads it by row position,
 * so it must keep the same order as the adapter's items. callNumber relies on selectedIndex and
 * selectedRecord having been set beforehand.
 */
package com.oblalor.android.history;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.status.StatusListener;
import com.oblalor.android.ui.TextItemAdapter;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * <p>
 * 功能描述: 通话记录列表
 */
public final class CallHistoryFragment extends BaseFragment
{
    // 拨打电话记录
    Vector records = null;
    // 当前选中条目
    public PostData2 selectedRecord = null;
    // 选中条目索引
    int selectedIndex;
    // 列表
    private ListView listView;
    // 适配器
    CallHistoryAdapter adapter;
    // 显示空信息
    private TextView emptyView;
    // 记录备份
    Vector postList = null;
    // 状态监听
    StatusListener statusListener = new RecordStatusChangeListener(this);
    // activity
    GJLifeActivity activity;
    // rootView
    private View rootView;

    /**
     * 拨打电话
     * 
     * @param number 电话号码
     */
    void dial(String number)
    {
        // The selected record is saved before the number is rewritten or checked, so it is stored
        // even when the number is then rejected or the call fails.
        CallRecord.saveRecord(ClientApplication.getInstance(), selectedRecord);
        String replaceFrom = getString(StringIds.phone_replace_from);
        // When the number contains the phone_replace_from text, that text is swapped for
        // phone_replace_to and the isPhoneNumber check below is skipped.
        boolean contains = number.contains(replaceFrom);
        if (contains)
        {
            number = number.replace(replaceFrom, getString(StringIds.phone_replace_to));
        }
        try
        {
            // 号码无效时提示用户
            if (!contains && !HistoryActivity.isPhoneNumber(number))
            {
                activity.toast(getString(StringIds.invalid_phone_number));
            }
            else
            {
                Uri uri = Uri.parse("tel:" + number);
                // Starts the CALL intent for a tel: URI; any exception from parsing or starting it
                // is printed and swallowed by the catch below.
                startActivityForResult(new Intent("android.intent.action.CALL", uri), 0);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 拨打选中条目的电话，多个号码时弹出选择列表
     */
    void callNumber()
    {
        // records must be non-null and selectedIndex inside its range, or elementAt throws; the
        // phone count comes from this record while the numbers come from selectedRecord.
        CallRecord record = (CallRecord)records.elementAt(selectedIndex);
        if (record != null && record.info != null)
        {
            if (record.info.getPhones().length > 1)
            {
                if (selectedRecord != null)
                {
                    String[] phones = selectedRecord.getPhones();
                    for (int i = 0; i < phones.length; i++)
                    {
                        // Spaces are stripped from each entry of this array, and the same array is
                        // shown in the dialog and passed to PhoneNumberItemClickListener, so both
                        // see the cleaned numbers.
                        phones[i] = phones[i].replaceAll(" ", "");
                    }
                    // With more than one number, a list dialog lets the user pick;
                    // PhoneNumberItemClickListener gets the cleaned phones and the dialog itself.
                    Dialog dialog = GJLifeActivity.getCustomListDialog(activity);
                    ((TextView)dialog.findViewById(ViewIds.dialog_title))
                            .setText(getString(StringIds.choose_phone_number));
                    ListView phoneList = (ListView)dialog.findViewById(ViewIds.list_view);
                    phoneList.setAdapter(new TextItemAdapter(activity, Arrays.asList(phones)));
                    phoneList.setOnItemClickListener(new PhoneNumberItemClickListener(this, phones, dialog));
                    dialog.show();
                }
            }
            else if (record.info.getPhones().length == 1)
            {
                // A single number skips the list and goes straight to a confirm dialog, with the
                // cleaned number held by CallNumberSelectListener.
                String number = selectedRecord.getPhones()[0].replaceAll(" ", "");
                activity.showConfirmDialog(getString(StringIds.confirm_call), number,
                        new CallNumberSelectListener(this, number), new DialogCancelListener(this));
            }
            else if (record.info.getPhones().length == 0)
            {
                // A record with no numbers only shows a fixed toast message.
                activity.toast("\u6ca1\u6709\u7559\u7535\u8bdd\u53f7\u7801");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with the application context and no parent; only the empty text view and the
        // list are kept for onResume to fill.
        rootView = LayoutInflater.from(ClientApplication.getInstance()).inflate(LayoutIds.call_history_fragment, null);
        emptyView = (TextView)rootView.findViewById(ViewIds.call_history_empty);
        listView = (ListView)rootView.findViewById(ViewIds.list_view);
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The activity is cached because onResume, dial, callNumber and the file deletion all use
        // it; onResume does nothing while it is null or finishing.
        activity = (GJLifeActivity)getActivity();
        if (activity != null && activity.isFinishing())
        {
            return;

        }
    }

    /**
     * 加载记录
     */
    @Override
    public void onResume()
    {
        super.onResume();
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        // getDir creates the private directory if it is absent; each file in it is one saved
        // record whose name is passed to CallRecord.loadRecord.
        File dir = activity.getDir("call_history", Context.MODE_PRIVATE);
        // 没有记录文件时记录列表为空
        records = null;
        // 如果记录目录不存在,则直接显示空列表
        if (dir.exists())
        {
            // dir.list returns null on an I/O error, which is handled like an empty directory and
            // leaves records null.
            String[] files = dir.list();
            // 如果文件为空,则显示记录
            if (!(files == null || files.length <= 0))
            {
                // Files are read from last to first and any whose load returns null are skipped,
                // so the list can be shorter than the file count.
                Vector list = new Vector(files.length);
                // 获取记录文件
                for (int i = files.length - 1; i >= 0; i--)
                {
                    CallRecord record = CallRecord.loadRecord(files[i]);
                    if (record != null)
                    {
                        list.add(record);
                    }
                }
                // 排序
                Collections.sort(list);

                // Sorting uses CallRecord's natural order, and the trim removes from the tail, so
                // the first 50 in that order stay. With 53 records, cursor starts at 52 and
                // indices 52, 51 and 50 are removed, leaving 0 to 49.
                int cursor = list.size();
                // 如果超出50条,移除并删除多余的记录
                if (cursor > 50)
                {
                    CallRecord record;
                    for (cursor--; cursor >= 50; cursor--)
                    {
                        record = (CallRecord)list.elementAt(cursor);
                        list.remove(cursor);
                        if (record != null)
                        {
                            // Each trimmed record is also passed to CallRecord.deleteRecord with
                            // its post id.
                            CallRecord.deleteRecord(ClientApplication.getInstance(), record.info.getId());
                        }
                    }
                }
                // records stays null when the directory is missing or holds no files.
                records = list;
            }
        }
        // 设置适配器
        if (activity != null)
        {
            // A new adapter is built on every resume; with no records the empty view is shown and
            // the method returns before the list's adapter or click listener is set.
            adapter = new CallHistoryAdapter(activity, clickListener);
            if (records == null || records.size() == 0)
            {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            // 设置数据集
            emptyView.setVisibility(View.GONE);
            // Every non-empty resume starts a new upload thread with the post data of the current
            // records.
            uploadRecords();
            adapter.setItems(records);
            listView.setAdapter(adapter);
            listView.refreshDrawableState();
        }
        // Reached only when records is non-empty, because the empty case returned above.
        listView.setOnItemClickListener(new CallHistoryItemClickListener(this));
    }

    /**
     * 是否有通话记录
     * 
     * @return true 有通话记录，否则false
     */
    public boolean hasRecords()
    {
        // True only when records holds at least one entry, so it is false before the first loading
        // resume and after clearRecords.
        return records != null && records.size() != 0;
    }

    /**
     * 删除全部记录
     */
    public void clearRecords()
    {
        // Files are deleted first, then the list and adapter are reset; the empty view always
        // becomes visible because records is null at the check below.
        deleteRecordFiles();
        records = null;
        // When onResume never built an adapter, only the files and the in-memory list are cleared.
        if (adapter != null)
        {
            adapter.setContents(null);
            adapter.notifyDataSetChanged();
            listView.refreshDrawableState();
            if (records == null || records.size() == 0)
            {
                emptyView.setVisibility(View.VISIBLE);

            }
            else
            {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 上报跑电记录
     */
    private void uploadRecords()
    {
        // Collects each non-null record's info; the thread starts whenever records is non-null,
        // even if infos ends up empty.
        Vector list = records;
        Vector infos = new Vector(0);
        if (list != null)
        {
            CallRecord record = null;
            for (Iterator iterator = list.iterator(); iterator.hasNext();)
            {
                record = (CallRecord)iterator.next();
                if (record != null)
                {
                    infos.add(record.info);
                }
            }
            new RecordUploadThread(this, infos).start();
        }
    }

    private boolean deleteRecordFiles()
    {
        boolean result = false;

        // Uses the same call_history directory that onResume reads, and needs the activity cached
        // in onActivityCreated.
        File dir = activity.getDir("call_history", Context.MODE_PRIVATE);

        // 删除历史记录
        try
        {
            // listFiles returns null when the directory cannot be read; that, like any other
            // exception, falls into the empty catch and leaves result false.
            File[] files = dir.listFiles();
            for (File file : files)
            {
                if (file == null || !file.exists())
                {
                    continue;
                }
                file.delete();
            }
            // result becomes true once the loop ends, whatever each delete call returned.
            result = true;

        }
        catch (Exception e)
        {

        }

        return result;
    }

    // 条目点击事件处理
    private View.OnClickListener clickListener = new CallRecordClickListener(this);
}
