/*
 * Caches the three text views of one filter history row.
 */
package com.oblalor.android.history;

import android.widget.TextView;

public final class FilterViewHolder {
    TextView filterText;

    TextView areaText;

    TextView categoryText;

    final FilterHistoryAdapter adapter;

    public FilterViewHolder(FilterHistoryAdapter adapter) {
        this.adapter = adapter;
    }

}
