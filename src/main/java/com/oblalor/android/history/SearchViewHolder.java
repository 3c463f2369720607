/*
 * Caches the keyword and category views of one search history row; the byte constructor is the
 * package-visible way in.
 */
package com.oblalor.android.history;

import android.widget.TextView;

final class SearchViewHolder {
    final SearchHistoryAdapter adapter;

    TextView keywordView;

    TextView categoryView;

    private SearchViewHolder(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    SearchViewHolder(SearchHistoryAdapter adapter, byte unused) {
        this(adapter);
    }
}
