/*
 * Reacts after each edit of the full-time search box: it switches between the full category layout
 * and the search-result layout and asks JobFulltimeActivity to filter by the trimmed keyword.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Filters the full-time categories as the keyword changes; an empty keyword shows the whole tree
 * again.
 */
final class SearchTextWatcher implements TextWatcher {
    final JobFulltimeActivity activity;

    SearchTextWatcher(JobFulltimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Trimming makes a box holding only spaces count as empty, and turns "  java " into "java"
        // for filtering.
        String keyword = s.toString().trim();
        activity.clearButton.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.GONE);
        // Filtering needs the loaded tree; before it arrives the text only waits.
        if (keyword.length() == 0 || activity.fulltimeData == null) {
            activity.searchResultLayout.setVisibility(View.GONE);
            // With an empty keyword, the full tree shows once data has loaded; before that, both
            // layouts stay hidden.
            activity.fulltimeAllLayout.setVisibility(activity.fulltimeData == null ? View.GONE : View.VISIBLE);
        } else {
            activity.fulltimeAllLayout.setVisibility(View.GONE);
            activity.searchResultLayout.setVisibility(View.VISIBLE);
            // Runs on every edit with a non-empty keyword, so each keystroke filters again.
            activity.filterCategories(keyword);
        }
    }
}
