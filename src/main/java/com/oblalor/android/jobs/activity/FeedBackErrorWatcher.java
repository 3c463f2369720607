/*
 * Text watcher for the feedback screen that hides the activity's numberHint after any edit,
 * including one that empties the field; it never shows the view again.
 */
package com.oblalor.android.jobs.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FeedBackErrorWatcher implements TextWatcher {

    final FeedBackActivity activity;
    
    FeedBackErrorWatcher(FeedBackActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.numberHint.setVisibility(View.GONE);
    }
}
