/*
 * Handles taps on the category list. When the tapped row holds a history job item without a
 * subcategory and the fragment has a category, it either opens the post list for that item or
 * hands the choice to the fragment's selection callback. The fragment's adapter contents, category
 * and callback are read from its package-visible fields, so the fragment must have built its view
 * before a tap arrives.
 */
package com.oblalor.android.jobs.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.jobs.model.HistoryJobItem;
import com.oblalor.android.jobs.model.SubCategory;
import com.oblalor.android.jobs.history.CategoryHistoryDb;
import com.oblalor.android.lib.debug.DateUtils;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
    final JobsCategoryFragment fragment;

    CategoryItemClickListener(JobsCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row at the tapped position is only used to check that it is a history item; the item
        // acted on is chosen below from the view's position tag.
        Object object = fragment.adapter.getContents().get(position);
        if (object != null && object instanceof HistoryJobItem) {
            ClientApplication.getErrorReporter().recordUserTrace(440);

            // The view's position tag, not the click position, picks the item, so the adapter must
            // store each row's index under this tag id.
            Object tag = view.getTag(ViewIds.tag_position);
            if (tag != null && tag instanceof Integer) {
                int tagInt = ((Integer) tag).intValue();

                HistoryJobItem historyItem = (HistoryJobItem) fragment.adapter.getContents().get(tagInt);
                SubCategory selection = historyItem.getSubCategory();
                // Taps are ignored unless a category has been set and the item has no subcategory.
                if (fragment.category != null && selection == null) {
                    // With no callback, the tap is traced and tracked, remembered in the history
                    // store under the item's name, and the post list activity is started for the
                    // fragment's category.
                    if (fragment.callback == null) {
                        String liebao = historyItem.getName() + "," + DateUtils.getDateString() + "全部职位";
                        ClientApplication.getErrorReporter().recordUserTraceWithInfo(439, liebao);

                        HashMap<String, Object> params = new HashMap<String, Object>();
                        params.put("小类名称", historyItem.getName());
                        params.put("来源", "全部职位");
                        DisplayUtil.trackEvent("FullTime_sort", params);

                        CategoryHistoryDb.getInstance().saveCategory(historyItem.getName(), historyItem);

                        Intent intent = new Intent(fragment.activity, CategoryPostListActivity.class);
                        intent.putExtra("extra_category_id", fragment.category.getCid());
                        // The script index is a string, since it is passed as a String to the
                        // callback below; here it is parsed to an Integer, so a non-numeric value
                        // throws NumberFormatException.
                        intent.putExtra("extra_subcategory_id", Integer.valueOf(historyItem.getScriptIndex()));
                        intent.putExtra("extra_subcategory_name", historyItem.getName());
                        fragment.startActivity(intent);
                    } else {
                        // With a callback set, only the item's name and script index are passed
                        // on, and both tag arguments are null.
                        fragment.callback.onCategorySelected(historyItem.getName(), historyItem.getScriptIndex(),
                            null, null);
                    }
                }
            }
        }
    }
}
