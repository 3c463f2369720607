/*
 * Handles a tap on a sub-category row in a category menu. When the pinned list adapter has no
 * selection callback, it records a user trace and an analytics event and opens the category post
 * list for the chosen sub-category. Unless the tag id is "0", it also adds a preset filter, then
 * saves the pick to category history. When a callback is set, the pick is only forwarded to it.
 * Nothing happens if the row's item or the parent's category is null.
 */
package com.oblalor.android.jobs.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.jobs.history.CategoryHistoryDb;
import com.oblalor.android.jobs.model.HistoryJobItem;
import com.oblalor.android.jobs.model.TextItem;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final PinnedJobListAdapter parent;
    final CategoryMenuAdapter listAdapter;
    final HistoryJobItem category;

    CategoryItemClickListener(PinnedJobListAdapter parent, CategoryMenuAdapter listAdapter, HistoryJobItem category) {
        this.parent = parent;
        this.listAdapter = listAdapter;
        this.category = category;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View v, int position, long id) {
        TextItem item = (TextItem)listAdapter.getItem(position);
        if (item != null && parent.category != null) {
            if (parent.selections == null) {
                // The trace label joins the tag name, a comma, the current date string and a fixed
                // source suffix.
                String label = item.getTagName() + "," + DateUtils.getDateString() + "全部职位";
                ClientApplication.getErrorReporter().recordUserTraceWithInfo(439, label);

                HashMap<String, String> values = new HashMap<String, String>();
                values.put("小类名称", item.getTagName());
                values.put("来源", "全部职位");
                DisplayUtil.trackEvent("FullTime_sort", values);

                Intent intent = new Intent(parent.mContext, CategoryPostListActivity.class);
                intent.putExtra("extra_category_id", 2);
                intent.putExtra("extra_subcategory_id", Integer.valueOf(category.getScriptIndex()));
                intent.putExtra("extra_subcategory_name", category.getName());
                // A tag id of "0" means the whole sub-category, so no preset filter is added. A
                // null tag id would throw here.
                if (!item.getTagId().equals("0")) {
                    CategoryNode filterNode = new CategoryNode(item.getTagName(), item.getTagId(), item.getType());
                    HashMap filterMap = new HashMap();
                    filterMap.put(filterNode.tag, filterNode);
                    // The filter map, keyed by the node's tag, goes to AppPrefs.putWithNewKey. The
                    // intent carries that call's return value, not the map itself.
                    intent.putExtra("extra_preset_applied_filters", AppPrefs.putWithNewKey(filterMap));
                }
                parent.activity.startActivity(intent);

                // 更新历史记录
                item.categoryId = Integer.valueOf(category.getScriptIndex());
                if (item.getTagName() != null) {
                    // "全部" is saved under the category name. "其他职位" and "其他语种" get the category
                    // name as a prefix. For category "Sales", the tag "其他职位" becomes "Sales-其他职位".
                    // Any other tag name is used as is.
                    String keyName = (item.getTagName().equals("全部")) ? category.getName() : ((item.getTagName().equals("其他职位") || item.getTagName().equals("其他语种")) ? (category.getName() + "-" + item.getTagName()) : item.getTagName());
                    CategoryHistoryDb.getInstance().saveCategory(keyName, item);
                }

            } else {
                // In selection mode nothing is tracked, launched or saved. The callback gets the
                // category's name and index plus the tapped tag's name and id.
                parent.selections.onCategorySelected(category.getName(), category.getScriptIndex(), item.getTagName(), item.getTagId());
            }
        }
    }
}
