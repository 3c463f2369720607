/*
 * Fragment showing saved filter histories from HistoryDatabase. The list is reloaded on every
 * resume once the host activity is known, with the empty text shown when there are none.
 * clearRecords empties the database and the on-screen list, and hasRecords tells HistoryActivity
 * whether to show its clear button.
 */
package com.oblalor.android.history;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.BaseFragment;

import java.util.Vector;

public final class FilterHistoryFragment extends BaseFragment {
    Activity activity;
    private Vector records;
    FilterHistoryAdapter adapter;
    private ListView listView;
    private TextView emptyView;
    private View rootView;



    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the application context and no parent; the returned view is attached by
        // the fragment manager.
        rootView = LayoutInflater.from(ClientApplication.getInstance()).inflate(LayoutIds.filterHistoryFragment, null);
        emptyView = (TextView) rootView.findViewById(ViewIds.emptyText);
        listView = (ListView) rootView.findViewById(ViewIds.listView);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity is set here, and onResume loads records only once it is non-null.
        activity = getActivity();
        if (activity != null && activity.isFinishing()) {
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (activity != null && !activity.isFinishing()) {
            HistoryDatabase historyDatabase = HistoryDatabase.getInstance();
            ClientApplication.getInstance();
            // Records are re-read from the database on each resume, picking up filters saved while
            // the fragment was hidden.
            records = historyDatabase.getFilterHistories();
            if (records == null || records.size() == 0)
                emptyView.setVisibility(View.VISIBLE);
            else {
                emptyView.setVisibility(View.GONE);
                // A new adapter and click listener are built on each non-empty load; an empty
                // result leaves any earlier adapter on the list.
                adapter = new FilterHistoryAdapter(activity, records);
                listView.setAdapter(adapter);
                listView.refreshDrawableState();
                listView.setOnItemClickListener(new FilterRecordClickListener(this));
            }
        }
    }

    public final boolean hasRecords() {
        return records != null && records.size() != 0;
    }

    /**
     * The list and records are reset only when the database clear succeeds and an adapter exists;
     * without an adapter, records keeps its old value.
     */
    public final void clearRecords() {
        boolean clearOk = HistoryDatabase.getInstance().clearFilterHistory(ClientApplication.getInstance());
        if (clearOk) {
            Vector records;
            records = new Vector();
            if (adapter != null) {
                adapter.setContents(records);
                adapter.notifyDataSetChanged();
                listView.refreshDrawableState();
                emptyView.setVisibility(View.VISIBLE);
                this.records = records;
            }
        }
    }
}
