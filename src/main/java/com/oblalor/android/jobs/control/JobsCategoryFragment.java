/*
 * Shows the full job category list for one major category in an alphabet-indexed list with pinned
 * section headers. When the isBack flag is unset, the view shows a loading state and requests the
 * list, sending the stored version if there is one. CategoryRequestCallback later caches the
 * reply, sets the flag and calls applyCategoryData. When the flag is set, the cached list is
 * loaded directly, with a fresh request if that load returns null. The listener and callback
 * classes in this package read its package-visible fields, which onCreateView sets.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.common.GJActivity;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.JobCategoryCache;
import com.oblalor.android.jobs.model.FullCategory;
import com.oblalor.android.jobs.ui.PinnedJobListAdapter;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.ui.AlphabetIndexLayout;
import com.oblalor.android.pinned.PinnedHeaderListView;
import com.oblalor.android.pinned.PinnedSectionIndexer;

import java.util.HashMap;
import java.util.Vector;

/**
 * Full jobs category fragment.
 */
public final class JobsCategoryFragment extends BaseFragment {

    private View rootView;
    private LayoutInflater inflater;
    GJActivity activity;
    LinearLayout loadingView;
    AlphabetIndexLayout indexLayout;
    PinnedHeaderListView listView;
    PinnedJobListAdapter adapter;
    FilterNode category;
    /**
     * When null, taps open the post list activity; when set, taps are reported through it instead.
     * It must be set before the view is created, because it is copied into the adapter there.
     */
    public CategorySelectListener callback;
    /**
     * Created with the fragment and also used by the retry listener, so both the first request and
     * retries report to this one handler.
     */
    RequestHandler requestCallback = new CategoryRequestCallback(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be a GJActivity, since the callbacks call its confirm dialog
        // method.
        this.activity = (GJActivity) getActivity();
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * 设置需要显示的大类。
     * 
     * @param category 大类
     */
    public final void setCategory(FilterNode category) {
        this.category = category;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // setCategory must be called before the view is created; without a category no view is
        // built.
        if (category == null) {
            return null;
        }
        rootView = inflater.inflate(LayoutIds.fragment_jobs_full_category, null);
        this.loadingView = (LinearLayout) rootView.findViewById(ViewIds.loading_layout);
        loadingView.setVisibility(View.GONE);
        // category listview
        indexLayout = (AlphabetIndexLayout) rootView.findViewById(ViewIds.alphabet_index_layout);

        // The isBack flag in this preference file tells whether the full list has already been
        // saved to the cache.
        SharedPreferences sharedPreferences = activity.getSharedPreferences("isBack_jobs_all_category", Context.MODE_PRIVATE);
        LinearLayout layout = (LinearLayout) inflater.inflate(LayoutIds.pinned_list_layout, null);
        listView = (PinnedHeaderListView) layout.findViewById(ViewIds.pinned_list_view);
        indexLayout.init(activity, layout, listView);
        indexLayout.setIndexMode(1);

        // adapter
        adapter = new PinnedJobListAdapter(activity, activity);
        adapter.selections = this.callback;
        indexLayout.setAdapter(adapter);

        // 用当前大类的ID新建一个分类节点交给适配器
        FilterNode categoryAll = new FilterNode();
        categoryAll.setCid(category.getCid());
        this.adapter.setCategory(categoryAll);

        indexLayout.setOnItemClickListener(new CategoryItemClickListener(this));
        // Flag unset: nothing is cached yet, so the list is hidden and fetched from the network.
        if (!sharedPreferences.getBoolean("isBack", false)) {

            this.indexLayout.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.VISIBLE);

            SharedPreferences sharedPref = activity.getSharedPreferences("jobs_version", Context.MODE_PRIVATE);
            String versionId = sharedPref.getString("jobs_version_id", "");

            HashMap<String, String> version = null;
            // An empty stored version sends no parameters; a stored value v is sent as Version=v.
            if (versionId != null && !versionId.equals("")) {
                version = new HashMap<String, String>();
                version.put("Version", versionId);
            }

            JobCategoryCache.requestWantedTagList(this.activity, requestCallback, version);
        } else {
            // Flag set: the list is read from the cache, and if that read returns null it is
            // fetched again without a version.
            FullCategory data = JobCategoryCache.loadFullCategory(activity);
            if (data != null) {
                applyCategoryData(data);
            } else {
                this.indexLayout.setVisibility(View.GONE);
                this.loadingView.setVisibility(View.VISIBLE);
                JobCategoryCache.requestWantedTagList(this.activity, requestCallback, null);
            }
        }
        return rootView;
    }

    /**
     * Fills the index bar, the section indexer, the adapter and the pinned header from loaded
     * data, and a null argument does nothing. It is called both from onCreateView and from the
     * request callback once the reply is cached.
     */
    void applyCategoryData(FullCategory data) {
        if (data != null) {
            // index bar
            this.indexLayout.setSections(data.sections);

            // indexer
            PinnedSectionIndexer sectionIndexer = new PinnedSectionIndexer(data.sections);
            this.indexLayout.setSectionIndexer(sectionIndexer);

            // sections
            Vector sections = data.getItems();

            // A missing or empty item list leaves the adapter's previous content and indexer in
            // place.
            if (sections != null && !sections.isEmpty()) {
                this.adapter.setContent(sections);
                this.adapter.setSectionIndexer(sectionIndexer);
            }

            // sticky header
            View headerView = this.inflater.inflate(LayoutIds.pinned_header, this.listView, false);
            TextView textView = (TextView) headerView.findViewById(ViewIds.pinned_header_text);
            this.listView.setHeaderView(headerView, textView);
            // The scroll listener feeds the first visible position to the list so the pinned
            // header matches the visible section.
            this.listView.setOnScrollListener(new CategoryScrollListener(this));
        }
    }
}
