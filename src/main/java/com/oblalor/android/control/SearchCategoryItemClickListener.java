package com.oblalor.android.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.data.model2.SearchCategoryCount;
import com.oblalor.android.ui.ListItemAdapter;

/**
 * Returns the chosen category group to the activity that started the picker.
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
        Object item = this.picker.getContents().elementAt(position);
        // Rows that are not SearchCategoryCount are ignored, and the picker stays open.
        if ((item instanceof SearchCategoryCount))
        {
            SearchCategoryCount searchCategory = (SearchCategoryCount)item;
            Intent intent = new Intent();
            intent.putExtra("extra_category_id", searchCategory.getCategoryId());
            String str = AppDataUtil.nextKey();
            AppDataUtil.put(str, searchCategory);
            intent.putExtra("extra_picked_summary", str);
            // -1 is Activity.RESULT_OK. The caller receives extra_category_id and
            // extra_picked_summary.
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }
}
