/*
 * List adapter for search results that mix FulltimeSubCategory and FulltimeSelection items. Each
 * row uses the platform's one-line list layout.
 */
package com.oblalor.android.jobs.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.jobs.data.FulltimeSelection;
import com.oblalor.android.jobs.data.FulltimeSubCategory;
import com.oblalor.android.lib.ui.ContentListAdapter;

/**
 * Keyword matches of the full-time category tree: subcategories and selections, one name a row.
 */
public final class FulltimeSearchAdapter extends ContentListAdapter {

    public FulltimeSearchAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Recycled rows are reused as they are, since every row has the same layout.
        if (view == null) {
            view = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        Object item = getItem(position);
        // A null item or any other type shows an empty row instead of failing. The text is always
        // set, so a recycled row never keeps an old name.
        String name = "";
        if (item instanceof FulltimeSubCategory) {
            name = ((FulltimeSubCategory) item).name;
        } else if (item instanceof FulltimeSelection) {
            name = ((FulltimeSelection) item).name;
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(name);
        return view;
    }
}
