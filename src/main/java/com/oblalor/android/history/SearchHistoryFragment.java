/*
 * Lists saved searches from HistoryDatabase in a fragment, reloading them on every resume. It
 * shows an empty message when none exist. It opens a search again through SearchItemClickListener,
 * and lets its host clear the history. The adapter and activity fields are package-visible because
 * the click listener reads them.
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

public final class SearchHistoryFragment extends BaseFragment {
    private View rootView;

    private TextView emptyView;

    private ListView listView;

    private Vector records;

    SearchHistoryAdapter adapter;

    Activity activity;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with the application context and no parent, so the layout is built without
        // container parameters.
        rootView = LayoutInflater.from(ClientApplication.getInstance()).inflate(LayoutIds.search_history_fragment, null);

        emptyView = (TextView) rootView.findViewById(ViewIds.search_history_empty);

        listView = (ListView) rootView.findViewById(ViewIds.search_history_list);

        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Kept for onResume and for SearchItemClickListener, which starts activities with it.
        activity = getActivity();

        if (activity != null && activity.isFinishing()) {
            return;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Without a live activity nothing is loaded and the list keeps its last state.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Reading on every resume lets searches added elsewhere show up when the user returns.
        records = HistoryDatabase.getInstance().getSearchHistories();
        if (records == null || records.size() == 0) {
            // With no records, only the empty view changes; an adapter set earlier stays in place.
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            adapter = new SearchHistoryAdapter(activity, records);
            listView.setAdapter(adapter);
            listView.refreshDrawableState();
            listView.setOnItemClickListener(new SearchItemClickListener(this));
        }
    }

    public final boolean hasHistory() {
        return records != null && records.size() != 0;
    }

    public final void clearHistory() {
        // Clearing needs an adapter, which exists only after a non-empty load, and a successful
        // database delete.
        if (adapter != null && HistoryDatabase.getInstance().clearSearchHistory()) {
            // A new empty Vector is handed to the adapter so the list shows no rows, and
            // hasHistory then returns false.
            records = new Vector(0);
            adapter.setContents(records);
            adapter.notifyDataSetChanged();
            listView.refreshDrawableState();
            emptyView.setVisibility(View.VISIBLE);
        }
    }
}
