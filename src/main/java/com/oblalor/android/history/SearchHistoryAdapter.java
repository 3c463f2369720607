/*
 * Shows saved searches as rows holding the keyword and the category it was searched in.
 */
package com.oblalor.android.history;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.ui.ContentListAdapter;

import java.util.Vector;

public final class SearchHistoryAdapter extends ContentListAdapter {
    public SearchHistoryAdapter(Context context, Vector data) {
        super(context, data);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView inflates; recycled views are assumed to carry a SearchViewHolder
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(LayoutIds.search_history_item, parent, false);

            SearchViewHolder holder = new SearchViewHolder(this, (byte) 0);
            holder.keywordView = (TextView) convertView.findViewById(ViewIds.search_history_keyword);
            holder.categoryView = (TextView) convertView.findViewById(ViewIds.search_history_category);
            convertView.setTag(holder);
        }

        SearchViewHolder holder = (SearchViewHolder) convertView.getTag();
        if (getItem(position) instanceof SearchHistoryItem) {
            holder.keywordView.setText(((SearchHistoryItem) getItem(position)).keyword);
            // A categoryId of -1 shows "所有分类". Any other id is looked up through AppDataUtil, and
            // its display name is shown.
            String categoryName = ((SearchHistoryItem) getItem(position)).categoryId == -1 ?
                    "所有分类" : AppDataUtil.findCategoryById(
                            ((SearchHistoryItem) getItem(position)).categoryId).getDisplayName();
            holder.categoryView.setText(categoryName);
        }
        return convertView;
    }

}
