/*
 * Lists call records kept as files in the app's "call_history" directory, and lets the user check
 * and delete them. onCreateView wires the views, and onActivityCreated stores the hosting
 * MyApplyRecordActivity. onResume then rebuilds the list through refreshList, except while the
 * adapter is in edit mode. The bottom bar's select-all button toggles allSelected together with
 * the adapter's checked state. The delete button removes the checked files and reloads from disk.
 * The static loadCallRecords both reads the records and trims storage to the first 50 after
 * sorting.
 */
package com.oblalor.android.jobs.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.GJApplication;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.history.CallRecord;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.MyApplyRecordActivity;
import com.oblalor.android.jobs.ui.CallRecordAdapter;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public final class CallRecordFragment extends BaseFragment implements View.OnClickListener {
    MyApplyRecordActivity activity;
    CallRecordAdapter adapter;
    /**
     * Decides which label the select-all button shows and whether the next tap checks or clears
     * all items; showing or hiding the bar sets it back to false.
     */
    public boolean allSelected = false;
    private LinearLayout bottomDeleteLayout;
    public Button selectAllButton;
    private Button deleteButton;
    private ListView listView;
    private TextView noRecordView;
    private View rootView;
    /**
     * Filled by RecordItemClickListener with the info of every record in its captured list each
     * time an item is tapped.
     */
    Vector selectedRecords;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_call_record, null);
        this.noRecordView = (TextView) this.rootView.findViewById(R.id.no_call_record);
        this.listView = (ListView) this.rootView.findViewById(R.id.list_view);
        this.bottomDeleteLayout = (LinearLayout) this.rootView.findViewById(R.id.bottom_delete_layout);
        this.selectAllButton = (Button) this.rootView.findViewById(R.id.bottom_left_button);
        this.selectAllButton.setOnClickListener(this);
        this.deleteButton = (Button) this.rootView.findViewById(R.id.bottom_right_button);
        this.deleteButton.setOnClickListener(this);
        return this.rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.activity = (MyApplyRecordActivity) getActivity();
        if (this.activity != null) {
            if (this.activity.isFinishing()) {
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.activity != null && !this.activity.isFinishing()) {
            // Rebuild when there is no adapter yet or when not editing; while editing, the
            // existing adapter is kept so checked items survive a pause and resume.
            if (this.adapter == null) {
                refreshList();
            } else if (!this.adapter.isEditable()) {
                refreshList();
            }
        }
    }

    public final CallRecordAdapter getAdapter() {
        return this.adapter;
    }

    public final void showDeleteLayout() {
        // Opening or closing the bar always resets the select-all toggle to "全选".
        this.bottomDeleteLayout.setVisibility(View.VISIBLE);
        this.allSelected = false;
        this.selectAllButton.setText("全选");
    }

    public final void hideDeleteLayout() {
        this.bottomDeleteLayout.setVisibility(View.GONE);
        this.allSelected = false;
        this.selectAllButton.setText("全选");
    }

    /**
     * Creates a new adapter on each call; when there are no records it shows the no-record view
     * and returns before the adapter and item listener are set.
     */
    private void refreshList() {
        Vector records = loadCallRecords();
        if (this.activity != null) {
            this.adapter = new CallRecordAdapter(this.activity, this);
            if (records == null || records.size() == 0) {
                this.noRecordView.setVisibility(View.VISIBLE);
                return;
            }
            this.noRecordView.setVisibility(View.GONE);
            this.adapter.setContent(records);
            this.listView.setAdapter(this.adapter);
            this.listView.refreshDrawableState();
        }
        // The item listener captures this exact snapshot of records, not the adapter's later
        // contents.
        this.listView.setOnItemClickListener(new RecordItemClickListener(this, records));
    }

    @Override
    public final void onClick(View v) {
        if (v == this.selectAllButton) {
            if (this.allSelected) {
                this.allSelected = false;
                this.selectAllButton.setText("全选");
                this.adapter.clearChecked();
            } else {
                this.allSelected = true;
                this.selectAllButton.setText("取消全选");
                this.adapter.checkAll();
            }
        } else if (v == this.deleteButton) {
            // The checked map's keys are used as file names inside the call_history directory.
            HashMap hs = this.adapter.getCheckedItems();
            if (hs == null || hs.size() <= 0) {
                this.activity.toast("请选择要删除的数据");
                return;
            }
            // Mode 0 is Context.MODE_PRIVATE; getDir creates the directory if it does not exist.
            String absolutePath = this.activity.getDir("call_history", 0).getAbsolutePath();
            for (String file : (Set<String>) hs.keySet()) {
                File f = new File(absolutePath + File.separator + file);
                if (f.exists()) {
                    f.delete();
                }
            }
            // Reloading from disk keeps the list equal to what is stored, and loadCallRecords
            // re-applies the 50-record cap.
            Vector records = loadCallRecords();
            // When nothing is left, the adapter is emptied, the bar is hidden and the no-record
            // view is shown.
            if (records == null || records.size() <= 0) {
                this.activity.updateEditButton();
                this.adapter.setContents(null);
                this.bottomDeleteLayout.setVisibility(View.GONE);
                this.noRecordView.setVisibility(View.VISIBLE);
            } else {
                this.adapter.setContents(records);
            }
            // Edit mode is ended in both branches, and hideDeleteLayout also resets the select-all
            // label and flag.
            this.adapter.setEditable(false);
            this.activity.updateEditButton();
            hideDeleteLayout();
        }
    }

    /**
     * Returns null when the directory is missing or empty; otherwise it returns the records that
     * loadRecord could build, since null results are skipped.
     */
    public static Vector loadCallRecords() {
        File dir = GJApplication.getInstance().getDir("call_history", 0);
        if (dir.exists()) {
            String[] fileNames = dir.list();
            if (fileNames != null && fileNames.length > 0) {
                Vector<CallRecord> result = new Vector(fileNames.length);
                for (int i = fileNames.length - 1; i >= 0; i--) {
                    CallRecord record = CallRecord.loadRecord(fileNames[i]);
                    if (record != null) {
                        result.add(record);
                    }
                }
                // Order comes from CallRecord's natural ordering, so the reverse file-name loop
                // above does not decide the final order.
                Collections.sort(result);
                int size = result.size();
                // Example: with 53 records, indices 52, 51 and 50 are removed from the list and
                // their stored records are deleted by id, leaving 50. Going from the end keeps the
                // lower indices stable while removing.
                if (size > 50) {
                    for (int j = size - 1; j >= 50; j--) {
                        CallRecord eldest = result.elementAt(j);
                        result.remove(j);
                        if (eldest != null) {
                            CallRecord.deleteRecord(ClientApplication.getInstance(), eldest.info.getId());
                        }
                    }
                }
                return result;
            }
        }
        return null;
    }
}
