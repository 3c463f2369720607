package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.model2.SearchCategoryCount;
import com.oblalor.android.ui.ListItemAdapter;

/**
 * Item click handler for the category search list. A tapped SearchCategoryCount row is returned to
 * the caller as the activity's result, and the activity closes.
 */
final class SearchCategoryItemClickListener
    implements AdapterView.OnItemClickListener
{
    final SearchCategroyActivity activity;
    final ListItemAdapter picker;

    SearchCategoryItemClickListener(SearchCategroyActivity activity, ListItemAdapter picker)
    {
        this.activity = activity;
        this.picker = picker;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The row is read from the picker's contents by position, so those contents must be in the
        // same order as the list rows.
        Object item = this.picker.getContents().elementAt(position);
        // Rows that are not SearchCategoryCount are ignored, and the picker stays open.
        if ((item instanceof SearchCategoryCount))
        {
            SearchCategoryCount searchCategory = (SearchCategoryCount)item;
            Intent intent = new Intent();
            intent.putExtra("extra_category_id", searchCategory.getCategoryId());
            // The object itself is not placed in the intent. It is stored in AppDataUtil under a
            // fresh key, and only that key travels, so the caller fetches the object by key.
            String summaryKey = AppDataUtil.nextKey();
            AppDataUtil.put(summaryKey, searchCategory);
            intent.putExtra("extra_picked_summary", summaryKey);
            // The caller receives extra_category_id and extra_picked_summary.
            this.activity.setResult(Activity.RESULT_OK, intent);
            this.activity.finish();
        }
    }
}
