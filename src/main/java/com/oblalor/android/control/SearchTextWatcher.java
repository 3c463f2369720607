/*
 * Watches the search field: after each change it shows the clear button only while there is text,
 * and updates the search filter view with the new input.
 */
package com.oblalor.android.control;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher implements TextWatcher {
    final CategoryPostListActivity activity;
    final View clearButtonView;

    SearchTextWatcher(CategoryPostListActivity activity, View clearButtonView) {
        this.activity = activity;
        this.clearButtonView = clearButtonView;
    }

    /**
     * Only afterTextChanged acts; the other two callbacks are empty.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        clearButtonView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

        // ignoreTextChange skips a single change: it is reset here, so the next edit updates the
        // filter again.
        if (activity.ignoreTextChange) {
            activity.ignoreTextChange = false;
        } else {
            activity.searchFilterView.showOrUpdate();
            activity.searchFilterView.setInputText(s.toString());
        }
    }
}
