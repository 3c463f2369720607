/*
 * Opens MoreFilterActivity from a subcategory row, with extra_from_rss set. A row is handled in
 * one of two ways. A FilterNode supplies its parent cid and its own cid as the category and
 * subcategory ids. A CategoryNode uses the activity's current category cid and the fixed
 * subcategory id -1000, and sends its value as a tag id. Null rows and rows of other types are
 * ignored.
 */
package com.oblalor.android.rss.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.MoreFilterActivity;
import com.oblalor.android.data.model2.CategoryNode;
import com.oblalor.android.data.model2.FilterNode;

import java.util.Vector;

final class SubCategoryItemClickListener implements AdapterView.OnItemClickListener {
    final RssSubCategroyActivity activity;

    SubCategoryItemClickListener(RssSubCategroyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Vector contents = this.activity.adapter.getContents();
        FilterNode selectedFilter;
        Intent intent;
        if (contents != null && contents.size() > 0 && contents.get(position) != null) {
            if (contents.get(position) instanceof FilterNode) {
                selectedFilter = (FilterNode) contents.get(position);
                intent = new Intent(this.activity, MoreFilterActivity.class);
                intent.putExtra("extra_from_rss", true);
                // For filter rows the category id comes from the node's parent, not from the
                // activity's category field.
                intent.putExtra("extra_category_id", selectedFilter.getParentCid());
                intent.putExtra("extra_subcategory_id", selectedFilter.getCid());
                intent.putExtra("extra_category_name", selectedFilter.getDisplayName());
                this.activity.startActivity(intent);
            } else if (contents.get(position) instanceof CategoryNode) {
                CategoryNode selectedCategory = (CategoryNode) contents.get(position);
                intent = new Intent(this.activity, MoreFilterActivity.class);
                intent.putExtra("extra_from_rss", true);
                intent.putExtra("extra_category_id", this.activity.category.getCid());
                // Tag rows always send -1000 here and carry the actual selection in extra_tag_id,
                // so a receiver must read both extras.
                intent.putExtra("extra_subcategory_id", -1000);
                intent.putExtra("extra_category_name", selectedCategory.name);
                intent.putExtra("extra_tag_id", selectedCategory.value);
                this.activity.startActivity(intent);
            }
        }
    }
}
