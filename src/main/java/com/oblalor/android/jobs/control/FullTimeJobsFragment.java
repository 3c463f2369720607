/*
 * Builds the full-time jobs home page: hot tag images, the most-viewed jobs grid and up to three
 * recent category history entries. onActivityCreated() binds views only when an activity and a
 * category exist, then either shows cached hot-category data at once or shows the loading panel
 * and requests it through HotCategoryRequestCallback. The loaded flag, set there and cleared in
 * onDestroyView(), gates onResume() and focusCategories() so they never touch unbound views. Hot
 * tags, history rows and grid items all open CategoryPostListActivity with category and
 * subcategory extras, and the clear-history row empties the history store.
 */
package com.oblalor.android.jobs.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.jobs.JobCategoryCache;
import com.oblalor.android.jobs.history.CategoryHistoryDb;
import com.oblalor.android.jobs.history.HistoryRecord;
import com.oblalor.android.jobs.model.HistoryJobItem;
import com.oblalor.android.jobs.model.JobMenuItem;
import com.oblalor.android.jobs.model.JobsListData;
import com.oblalor.android.jobs.model.JobsSection;
import com.oblalor.android.jobs.model.TextItem;
import com.oblalor.android.jobs.ui.CategoryMenuAdapter;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.GridViewUtil;

import java.util.HashMap;
import java.util.Vector;

public final class FullTimeJobsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so it lasts for the whole process: once an instance with cached data starts the
     * background refresh, later instances skip it. The no-cache path requests without checking or
     * setting it.
     */
    private static boolean historyRequested;

    /**
     * 顶层布局
     */
    private ScrollView scrollView;
    /**
     * Visible only after hot-category data has been shown; onActivityCreated() always sets it
     * opposite to loadingLayout.
     */
    LinearLayout contentLayout;
    /**
     * 初始化时显示正在加载
     */
    LinearLayout loadingLayout;

    /**
     * 热门标签区域
     */
    private LinearLayout categoryContainer;
    /**
     * Three fixed slots for the first three hot tags; showJobFilters() makes a slot visible only
     * when the matching option exists and is not null.
     */
    private ImageView hotTag1Image;
    private ImageView hotTag2Image;
    private ImageView hotTag3Image;

    /**
     * 浏览历史记录
     */
    private LinearLayout historyLayout;
    /**
     * Rows and texts for the three most recent history entries; each text's view tag holds the
     * entry's categoryData, which onClick() passes to openHistoryItem().
     */
    private LinearLayout history1Layout;
    private LinearLayout history2Layout;
    private LinearLayout history3Layout;
    private TextView history1Text;
    private TextView history2Text;
    private TextView history3Text;
    /**
     * 清除历史记录
     */
    private LinearLayout clearHistoryView;
    /**
     * 浏览历史的条目列表
     */
    private Vector historyItems;

    /**
     * 最热职位列表控件
     */
    private GridView hotJobsGrid;
    /**
     * 最热职位的适配器
     */
    CategoryMenuAdapter hotJobsAdapter;

    /**
     * 工作大类
     */
    FilterNode category;

    /**
     * Set in onActivityCreated(). It stays null if that runs before an activity is attached.
     */
    JobsMainActivity mainActivity;

    /**
     * 视图是否已初始化
     */
    private boolean loaded = false;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * MainPagerAdapter calls this right after constructing the fragment, before any lifecycle
     * callback reads the category.
     */
    public final void setCategory(FilterNode category) {
        this.category = category;
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // Without a category no view is inflated. onActivityCreated() then returns early and loaded
        // stays false.
        return category != null ? inflater.inflate(LayoutIds.jobs_full_time_fragment, null) : null;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (JobsMainActivity) getActivity();
        // An early return leaves loaded false, so onResume() and focusCategories() never touch the
        // unbound view fields.
        if (mainActivity == null || mainActivity.isFinishing() || category == null) {
            return;
        }
        loaded = true;
        // getView() returns the layout that onCreateView() inflated, which it does whenever
        // category is non-null.
        scrollView = (ScrollView) getView().findViewById(ViewIds.scroll_view);
        contentLayout = (LinearLayout) getView().findViewById(ViewIds.content_layout);
        loadingLayout = (LinearLayout) getView().findViewById(ViewIds.loading_layout);
        categoryContainer = (LinearLayout) getView().findViewById(ViewIds.hot_tag_container);
        hotTag1Image = (ImageView) getView().findViewById(ViewIds.hot_tag_image_1);
        hotTag2Image = (ImageView) getView().findViewById(ViewIds.hot_tag_image_2);
        hotTag3Image = (ImageView) getView().findViewById(ViewIds.hot_tag_image_3);
        historyLayout = (LinearLayout) getView().findViewById(ViewIds.history_layout);
        history1Layout = (LinearLayout) getView().findViewById(ViewIds.history_layout_1);
        history2Layout = (LinearLayout) getView().findViewById(ViewIds.history_layout_2);
        history3Layout = (LinearLayout) getView().findViewById(ViewIds.history_layout_3);
        history1Text = (TextView) getView().findViewById(ViewIds.history_text_1);
        history2Text = (TextView) getView().findViewById(ViewIds.history_text_2);
        history3Text = (TextView) getView().findViewById(ViewIds.history_text_3);
        clearHistoryView = (LinearLayout) getView().findViewById(ViewIds.clear_history);
        hotJobsGrid = (GridView) getView().findViewById(ViewIds.hot_jobs_grid);
        // The fragment itself handles the three history texts and the clear row in onClick(); hot
        // tags and grid items get separate listener objects.
        history1Text.setOnClickListener(FullTimeJobsFragment.this);
        history2Text.setOnClickListener(FullTimeJobsFragment.this);
        history3Text.setOnClickListener(FullTimeJobsFragment.this);
        clearHistoryView.setOnClickListener(FullTimeJobsFragment.this);

        // showJobFilters() later fills this adapter with the top-list items, and
        // HotJobItemClickListener reads tapped items back from it.
        hotJobsAdapter = new CategoryMenuAdapter(mainActivity);
        hotJobsGrid.setAdapter(hotJobsAdapter);
        hotJobsGrid.setOnItemClickListener(new HotJobItemClickListener(this));

        /*
         * 先从缓存加载热门分类数据
         */
        JobsListData r = JobCategoryCache.loadHotCategory(mainActivity);
        if (r != null) {
            showJobFilters(r);
            // Panels are switched only after showJobFilters() has filled the views.
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            /*
             * 每个进程仅请求一次
             */
            if (!historyRequested) {
                historyRequested = true;
                // The callback gets true here because cached data is already on screen; the
                // no-cache branch below passes false.
                JobCategoryCache.requestHotPv(mainActivity, new HotCategoryRequestCallback(this,
                        true), false);
            }
        } else {
            /*
             * 请求热门分类数据
             */
            contentLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            // Every instance that finds no cache sends this request, regardless of
            // historyRequested.
            JobCategoryCache.requestHotPv(mainActivity, new HotCategoryRequestCallback(this, false),
                    false);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!loaded) {
            return;
        }
        // All history rows are hidden first, so entries removed since the last resume do not stay
        // visible; only the filled slots are shown again.
        historyLayout.setVisibility(View.GONE);
        history1Layout.setVisibility(View.GONE);
        history2Layout.setVisibility(View.GONE);
        history3Layout.setVisibility(View.GONE);
        historyItems = CategoryHistoryDb.getInstance().loadHistory();
        if (historyItems != null && historyItems.size() > 0) {
            // Caps the display at three entries: for example, five saved records show records 0 to
            // 2, and two records leave the third row hidden.
            int size = historyItems.size() > 3 ? 3 : historyItems.size();
            for (int i = 0; i < size; i++) {
                HistoryRecord item = (HistoryRecord) historyItems.get(i);
                if (i == 0) {
                    history1Text.setText(item.categoryName);
                    history1Text.setTag(item.categoryData);
                    history1Layout.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    history2Text.setText(item.categoryName);
                    history2Text.setTag(item.categoryData);
                    history2Layout.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    history3Text.setText(item.categoryName);
                    history3Text.setTag(item.categoryData);
                    history3Layout.setVisibility(View.VISIBLE);
                }
            }
            // The section header appears only when at least one record exists.
            historyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // After this the view fields must not be used. Guarded methods become no-ops until onActivityCreated()
        // runs again.
        loaded = false;
    }

    /**
     * 将焦点移至热门分类区域
     */
    public final void focusCategories() {
        if (!loaded) {
            return;
        }
        categoryContainer.requestFocus();
    }

    /**
     * 点击热门标签，打开对应的帖子列表
     */
    void openHotTag(CategoryNode tag) {
        // 判断是否已加载完全部类别，未完成时提示用户稍后重试
        boolean isFinish = mainActivity.getSharedPreferences("isBack_jobs_all_category", Context.MODE_PRIVATE)
                .getBoolean("isBack", false);
        // The flag is read from the isBack_jobs_all_category preferences and defaults to false, so
        // tags stay blocked until an isBack value of true has been stored.
        if (!isFinish) {
            mainActivity.toast("正在加载全部类别，请稍后重试.....");
            return;
        }

        GJApplication.getErrorReporter().recordUserTraceWithInfo(438, tag.name);

        HashMap ld = new HashMap();
        ld.put("标签名称", tag.name);

        DisplayUtil.trackEvent("FullTime_hotTag", ld);

        Intent intent = new Intent(mainActivity, CategoryPostListActivity.class);
        // Every hot tag sends the same subcategory id of -2, with the tag name as the subcategory
        // name; the tag itself travels as a preset filter or as the locating flag.
        intent.putExtra("extra_from", 1);
        intent.putExtra("extra_category_id", category.getCid());
        intent.putExtra("extra_subcategory_id", -2);
        intent.putExtra("extra_subcategory_name", tag.name);

        // 特殊处理条件为定位靠近的情况
        if (tag.value.equals("-1")) {
            intent.putExtra("extra_need_locating_first", true);
        } else {
            // Otherwise a single-entry map keyed by tag.tag is passed to AppPrefs.putWithNewKey(),
            // and its return value, not the map, goes into the intent extra.
            HashMap presetApplied = new HashMap(1);
            presetApplied.put(tag.tag, tag);
            intent.putExtra("extra_preset_applied_filters",
                    AppPrefs.putWithNewKey(presetApplied));
        }
        startActivity(intent);
    }

    /**
     * 显示热门标签和最热工作
     */
    void showJobFilters(JobsListData r) {
        // Makes the hot-tag area focusable and focuses it, the same target that focusCategories()
        // uses.
        categoryContainer.setFocusable(true);
        categoryContainer.requestFocus();
        categoryContainer.setFocusableInTouchMode(true);
        /*
         * 设置热门标签的显示
         */
        FilterGroup2 g = r.getFilterGroup();
        if (g != null && g.options != null && g.options.size() > 0) {
            // Loops over every option, but only indices 0 to 2 have image slots, so later options
            // are skipped. A null option leaves its slot unchanged instead of shifting the next
            // tag into it: options A, null, C fill slots 1 and 3.
            for (int i = 0; i < g.options.size(); i++) {
                CategoryNode item = (CategoryNode) g.options.get(i);
                if (item == null) {
                    continue;
                }
                if (i == 0) {
                    hotTag1Image.setVisibility(View.VISIBLE);
                    setTagIcon(hotTag1Image, item);
                    hotTag1Image.setOnClickListener(new HotTag1ClickListener(this, item));
                } else if (i == 1) {
                    hotTag2Image.setVisibility(View.VISIBLE);
                    setTagIcon(hotTag2Image, item);
                    hotTag2Image.setOnClickListener(new HotTag2ClickListener(this, item));
                } else if (i == 2) {
                    hotTag3Image.setVisibility(View.VISIBLE);
                    setTagIcon(hotTag3Image, item);
                    hotTag3Image.setOnClickListener(new HotTag3ClickListener(this, item));
                }
            }
        }

        /*
         * 显示最热工作
         */
        JobsSection section = r.getTopList();
        // A missing top list returns after the tags are set, leaving the grid's previous items and
        // height as they were.
        if (section == null || section.items == null) {
            return;
        }
        Vector v = section.items;
        hotJobsAdapter.setItems(v);
        // Recomputes the grid height through GridViewUtil from the items now in the adapter, so
        // this call has to come after setItems().
        GridViewUtil.setGridViewHeight(hotJobsGrid, 4);
    }

    /**
     * 设置热门标签中的图标
     */
    private static void setTagIcon(ImageView imageView, CategoryNode item) {
        // Compared with equals on item.value, so a null value throws here. "-1" uses the location
        // icon.
        if (item.value.equals("-10")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_minus_10);
        } else if (item.value.equals("2")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_2);
        } else if (item.value.equals("4")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_4);
        } else if (item.value.equals("-1")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_location);
        } else if (item.value.equals("3")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_3);
        } else if (item.value.equals("1")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_1);
        } else if (item.value.equals("5")) {
            imageView.setBackgroundResource(DrawableIds.hot_tag_5);
        } else { // 默认
            imageView.setBackgroundResource(DrawableIds.hot_tag_default);
        }
    }

    @Override
    public final void onClick(View view) {
        // The view tags were set in onResume(); a null tag makes openHistoryItem() return after
        // tracking the click.
        if (view.getId() == ViewIds.history_text_1) { // 第一条浏览历史
            openHistoryItem(history1Text.getTag());
        } else if (view.getId() == ViewIds.history_text_2) { // 第二条浏览历史
            openHistoryItem(history2Text.getTag());
        } else if (view.getId() == ViewIds.history_text_3) { // 第三条浏览历史
            openHistoryItem(history3Text.getTag());
        } else if (view.getId() == ViewIds.clear_history) { // 清除浏览历史
            // Clears the store, hides the whole history section and reloads historyItems from the
            // store; the individual rows are hidden again on the next onResume().
            CategoryHistoryDb.getInstance().clearHistory();
            historyLayout.setVisibility(View.GONE);
            historyItems = CategoryHistoryDb.getInstance().loadHistory();

            DisplayUtil.trackEvent("bn_canceljobhistory");
        }
    }

    /**
     * Tracks the click even when item is null, then dispatches on the stored type. JobMenuItem and
     * HistoryJobItem open the fragment's category with their script index, while TextItem opens
     * category id 2 with its own categoryId and a preset tag filter built from the item.
     */
    private void openHistoryItem(Object item) {
        DisplayUtil.trackEvent("bn_fulltimejob_jobHistory");

        if (item == null) {
            return;
        }
        // Tag objects of any other type are ignored without opening anything.
        if (item instanceof JobMenuItem) {
            JobMenuItem menuItem = (JobMenuItem) item;
            Intent intent = new Intent(mainActivity, CategoryPostListActivity.class);
            intent.putExtra("extra_category_id", category.getCid());
            intent.putExtra("extra_subcategory_id", Integer.valueOf(menuItem
                    .getScriptIndex()));
            intent.putExtra("extra_subcategory_name", menuItem.getName());
            startActivity(intent);
        } else if (item instanceof HistoryJobItem) {
            HistoryJobItem jobItem = (HistoryJobItem) item;
            Intent intent = new Intent(mainActivity, CategoryPostListActivity.class);
            intent.putExtra("extra_category_id", category.getCid());
            intent.putExtra("extra_subcategory_id", Integer.valueOf(jobItem.getScriptIndex()));
            intent.putExtra("extra_subcategory_name", jobItem.getName());
            startActivity(intent);
        } else if (item instanceof TextItem) {
            TextItem jobItem = (TextItem) item;
            Intent intent = new Intent(mainActivity, CategoryPostListActivity.class);
            intent.putExtra("extra_category_id", 2);
            intent.putExtra("extra_subcategory_id", jobItem.categoryId);
            intent.putExtra("extra_subcategory_name", jobItem.getTagName());
            // The tag name, id and type become a CategoryNode, which is stored in the preset
            // filter map under its own tag field.
            CategoryNode sd = new CategoryNode(jobItem.getTagName(), jobItem.getTagId(), jobItem.getType());
            HashMap presetApplied = new HashMap();
            presetApplied.put(sd.tag, sd);
            intent.putExtra("extra_preset_applied_filters", AppPrefs
                    .putWithNewKey(presetApplied));
            // Unlike the other branches, this one starts the activity through mainActivity rather
            // than through the fragment.
            mainActivity.startActivity(intent);
        }
    }

}
