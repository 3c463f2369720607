/*
 * Opens a saved search again when its row is tapped. The item is read from the fragment's adapter
 * contents at the tapped position. The listener then starts either the category post list or the
 * general search screen, passing the keyword.
 */
package com.oblalor.android.history;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.control.CategoryPostListActivity;
import com.oblalor.android.control.SearchActivity;

import java.util.Vector;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchHistoryFragment fragment;

    SearchItemClickListener(SearchHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        Vector items = fragment.adapter.getContents();
        // A missing or empty content list means nothing is opened.
        if (items == null || items.size() <= 0) {
            return;
        }
        SearchHistoryItem item = (SearchHistoryItem) items.get(position);

        if (item != null) {
            // A positive category id opens that category's post list with extra_from 5. Zero or -1
            // ("所有分类") opens the general search screen with extra_from 2.
            if (item.categoryId > 0) {
                Intent intent = new Intent(fragment.activity, CategoryPostListActivity.class);
                intent.putExtra("extra_category_id", item.categoryId);
                intent.putExtra("extra_keyword", item.keyword);
                intent.putExtra("extra_from", 5);
                fragment.startActivity(intent);
            } else {
                Intent intent = new Intent(fragment.activity, SearchActivity.class);
                intent.putExtra("extra_keyword", item.keyword);
                intent.putExtra("extra_from", 2);
                fragment.startActivity(intent);
            }
        }
    }
}
