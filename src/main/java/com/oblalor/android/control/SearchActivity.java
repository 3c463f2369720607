/*
 * Runs a whole-site keyword search on top of the category post list. When the intent carries a
 * keyword, setupTitle fills the search box and clicks search. With no category chosen yet
 * (fromType 2, categoryId -1), onListUpdated first asks the server which categories match the
 * keyword; applyCategories then picks the first category with results, clears the filters and
 * reloads the list. A category button opens SearchCategroyActivity with the matching groups passed
 * by key, and its result re-applies a single group while the full group list is kept.
 * applyFilterData puts a category picker at the head of the filters, and applyCategoryList handles
 * a choice made in that picker on its own.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.data.model2.SearchCategoryCount;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.data.model2.PageState;
import com.oblalor.android.data.model2.VersionedFilter;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.BitmapUtil;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

public class SearchActivity extends CategoryPostListActivity {

	// 过滤器里的大类选择
	com.oblalor.android.data.model2.DetailInfo defaultCategory;

    /**
     * True once applyCategories has chosen a category. updateCategoryTab shows the category tab
     * only while this is set, and onListUpdated clears it before each new category query.
     */
    private boolean hasResult;
    /**
     * Groups from the last full result that have a non-zero size. They are handed to the picker
     * screen and restored after a single group is applied.
     */
    private Vector selectedCategories;

    /**
     * Static, so a callback that holds the activity can start it. It builds a count query from the
     * current category, city and keyword, enqueues it with retryMode 0, and routes the reply to
     * SearchResultCallback.
     */
    static void requestSearchList(SearchActivity activity) {
        RequestSender.getInstance();
        SearchResultCallback searchListCallback = new SearchResultCallback(activity);
        HttpPost httpPost = ApiRequests.getWebSearchCount(activity, activity.categoryId,
                AppDataUtil.getCityInfo(activity), activity.keyword, null);
        ServiceRequest serviceRequest = new ServiceRequest(0, httpPost);
        serviceRequest.retryMode = 0;
        serviceRequest.setListener(searchListCallback);
        RequestQueue.getInstance().enqueue(serviceRequest);
    }

    /**
     * Passes a loaded category vector to the private applyCategories.
     */
    static void onCategoriesLoaded(SearchActivity activity, Vector result) {
        activity.applyCategories(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        if (!isFinishing()) {
            return;
        }
        return;
    }

    @Override
    protected final void setupTitle() {
        super.setupTitle();

        showState(31);

        searchButton.setImageResource(DrawableIds.bg_btn_title_search);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        String keyword = getIntent().getStringExtra("extra_keyword");
        // A keyword extra switches the screen straight into search mode: the search bar shows, the
        // category views hide and the search button shows.
        if (!TextUtils.isEmpty(keyword)) {
            searchBarLayout.setVisibility(View.VISIBLE);
            categoryContainer.setVisibility(View.GONE);
            categoryTab.setVisibility(View.GONE);
            searchButton.setVisibility(View.VISIBLE);
            searchRequested = true;

            // The screen's own text change offers no suggestions.
            ignoreTextChange = true;
            searchEdit.setText(keyword);

            // performClick runs the click handling at once, so the search starts during
            // setupTitle, before listLoaded is set below.
            searchButton.performClick();

            listLoaded = true;
        }
    }

    @Override
    public void onClick(View v) {
        // The picker receives the current match groups under a temporary key, plus the category to
        // mark as selected, with category 4 passed as 5.
        if (v.getId() == ViewIds.btn_search_category) {
            Intent intent = new Intent(this, com.oblalor.android.control.SearchCategroyActivity.class);
            String tempKey = AppDataUtil.nextKey();
            AppDataUtil.put(tempKey, this.selectedCategories);
            intent.putExtra("extra_result", tempKey);
            intent.putExtra("extra_selected_category_id",
                    this.categoryId == 4 ? 5 : this.categoryId);
            // The same request code 100 is matched in onActivityResult to read the picked group.
            startActivityForResult(intent, 100);
            GJApplication.getErrorReporter().recordUserTrace(529);
            DisplayUtil.trackEvent(this, "bn_search_sort");

        }
        // Every click, including the category button, also reaches the base handler.
        super.onClick(v);
    }

    /**
     * 是否需要把过滤器中脚本的大类的过滤器过滤掉
     */
    @Override
    protected final void applyFilterData(VersionedFilter filterData) {

        // Category 14 keeps its filters unchanged. For any other category an existing
        // majorScriptIndex group is removed and a new one is inserted at index 0. The loop stops
        // after the first removal, so only one such group is replaced.
        if ((filterData != null) && (filterData.categoryId != 14)) {

            for (int i = 0; i < filterData.filters.size(); i++) {
                FilterGroup2 f = (FilterGroup2) filterData.filters.get(i);
                if (f.key.equals("majorScriptIndex")) {
                    filterData.filters.remove(i);
                    break;
                }
            }

            FilterGroup2 majorCategoryFilter = new FilterGroup2();
            // The picker title comes from defaultCategory, and falls back to 类别 when that is null
            // or has an empty title.
            if (this.defaultCategory == null || TextUtils.isEmpty(this.defaultCategory.title)) {
                majorCategoryFilter.name = "类别";
            } else {
                majorCategoryFilter.name = this.defaultCategory.title;
            }
            majorCategoryFilter.key = "majorScriptIndex";
            // The picker's options are built from the filter data's own category id.
            majorCategoryFilter.options = VersionedFilter.buildOptions(filterData.categoryId);
            filterData.filters.add(0, majorCategoryFilter);

        }
        super.applyFilterData(filterData);
    }

    /**
     * 如果当前是全站搜索，要判断脚本单选器是不是在过滤类中
     */
    @Override
    public final void applyCategoryList(ArrayList content) {
        // A single choice from the majorScriptIndex picker is handled here; anything else goes to
        // the base handler. The value is parsed with -1000 as the fallback, and -1 also becomes
        // -1000, with no filter added. For example, "-1" gives subcategoryId -1000 and empty
        // filters, while "7" gives 7 and one selected filter.
        if (content.size() == 1 && ((CategoryNode) (content.get(0))).tag.equals("majorScriptIndex")) {
            this.selectedFilters.clear();
            this.subcategoryId = BitmapUtil
                    .parseInt(((CategoryNode) (content.get(0))).value, -1000);
            if (this.subcategoryId == -1) {
                this.subcategoryId = -1000;
            } else {
                selectedFilters.put("majorScriptIndex", new CategoryNode("", String.valueOf(subcategoryId),
                        "majorScriptIndex"));
            }

            // The runnable is posted to the tab's queue, so it runs after onListUpdated below has
            // returned.
            categoryTab.post(new SearchRunnable(this));
            onListUpdated(true);
        } else {
            super.applyCategoryList(content);
        }

    }

	/**
	 * 全站搜索时先请求关键词所属的类别
	 */
    @Override
    protected final void onListUpdated(boolean requestList) {
        // A whole-site search with no category yet first asks which categories match the keyword,
        // and hides the filter bar until an answer arrives. With requestList, the loading state
        // shows the category's description or a default line. Every other case goes to the base
        // handler.
        if (fromType == 2 && categoryId == -1) {
            // Clearing the previous result means updateCategoryTab hides the tab until a new
            // category is chosen.
            hasResult = false;
            this.defaultCategory = null;
            RequestSender.getInstance();
            String keyword = this.keyword;
            SearchInfoCallback searchInfoCallback = new SearchInfoCallback(this);
            HttpPost httpPost = ApiRequests.getWebSearchQueryIr(keyword);
            ServiceRequest request = new ServiceRequest(0, httpPost);
            request.setListener(searchInfoCallback);
            RequestQueue.getInstance().enqueue(request);
            filterContainer.setVisibility(View.GONE);
            listLoaded = true;

            if (requestList) {
                showState(11);

                String categoryDes = (String) categoryDescriptions.get(categoryId);
                if (TextUtils.isEmpty(categoryDes)) {
                    categoryDes = "赶集网，啥都有";
                }
                loadingTip.setText(categoryDes);
            }
         } else {
            super.onListUpdated(requestList);
        }

    }

    /**
     * 销毁当前大类选项都改为初始化值
     */
    @Override
    protected final void resetSubcategory() {
        // Returns to the whole-site state. Category -1 makes onListUpdated query categories again,
        // and -1000 means no subcategory.
        categoryId = -1;
        subcategoryId = -1000;

        filterData = null;
        selectedFilters.clear();
    }

    private void applyCategories(Vector result) {
        // A null or empty result shows state 22 and leaves the current category and filters
        // untouched.
        if(null == result || result.isEmpty()){
            showState(22);
            return;
        }

        // Keeps only groups with a non-zero size. For sizes 0, 12 and 3, the picker list holds two
        // groups and the size-12 group sets the category.
        selectedCategories = new Vector();
        for (Enumeration i = result.elements(); i.hasMoreElements();) {
            SearchCategoryCount categoryGroup = (SearchCategoryCount) i.nextElement();
            int size = categoryGroup.getSize();
            if (size > 0) {
                this.selectedCategories.add(categoryGroup);
            }
        }

        if (selectedCategories.size() > 0) {
            // The first group with a non-zero size sets the category.
            SearchCategoryCount tag = (SearchCategoryCount) selectedCategories.get(0);
            this.categoryId = tag.getCategoryId();
            this.subcategoryId = -1000;
            this.selectedFilters.clear();
            
            // When the chosen group lists major categories, the first one AppDataUtil accepts
            // replaces both ids. Here PageState carries the category id in pageCount and the
            // subcategory id in totalCount.
            if ((tag.majorCategories != null) && tag.majorCategories.size() > 0) {
                PageState scr1 = findAvailableSubCategory(tag.majorCategories);
                if (scr1 != null) {
                    this.categoryId = scr1.pageCount;
                    this.subcategoryId = scr1.totalCount;
                }
            }

            // 更新过滤格式以及过滤栏显示
            this.onListUpdated(true);

            // Reloads the list after onListUpdated has rebuilt the filters for the new category.
            this.reloadList();

            // Lets updateCategoryTab show the tab from now on.
            this.hasResult = true;

            // The category tab replaces the search button only while the filter view is closed.
            if (!searchFilterView.isShowing()) {
                searchButton.setVisibility(View.GONE);
                categoryTab.setVisibility(View.VISIBLE);
                // 调整宽度
                adjustLayoutWidth();
            }
        } else {
            showState(22);
        }
    }

    /**
     * Walks the groups in order. A group with pageNo under 50 ends the walk with no match;
     * otherwise the first group whose pair AppDataUtil accepts is returned.
     */
    private static PageState findAvailableSubCategory(ArrayList result) {
        Iterator it = result.iterator();
        while (it.hasNext()) {
            PageState ps = (PageState) it.next();
            if (ps.pageNo < 50) {
                return null;
            }
            if (AppDataUtil.hasSubcategory(ps.pageCount, ps.totalCount)) {
                return ps;
            }
        }
        return null;
    }

    @Override
    public final void updateCategoryTab() {
        // The tab's visibility is set before the base update runs.
        categoryTab.setVisibility(this.hasResult ? View.VISIBLE : View.GONE);
        super.updateCategoryTab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only an OK result from the picker with a category different from the current one changes
        // anything. The picked group is read by its key and applied as a one-item vector, then
        // selectedCategories is restored so the picker keeps offering the full list.
        if ((requestCode == 100) && (resultCode == Activity.RESULT_OK)) {
            int pickedId = data.getIntExtra("extra_category_id", -1);
            if (pickedId != this.categoryId) {
                filterContainer.setVisibility(View.GONE);
                String temp = data.getStringExtra("extra_picked_summary");
                SearchCategoryCount group;
                if (temp == null) {
                    group = null;
                } else {
                    group = (SearchCategoryCount) AppDataUtil.get(temp, true);
                }
                if (group != null) {
                    Vector savee = this.selectedCategories;
                    Vector current = new Vector();
                    current.add(group);
                    this.applyCategories(current);
                    this.selectedCategories = savee;
                }
            }
        }

        // Every result, handled or not, also reaches the base handler.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
