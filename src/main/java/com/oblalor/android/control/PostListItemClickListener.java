/*
 * Forwards each list item tap to the activity's openPostAt with the clicked position; the view and
 * row id the framework supplies go unused.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class PostListItemClickListener implements AdapterView.OnItemClickListener {
    final PostListBaseActivity activity;

    PostListItemClickListener(PostListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long l) {
        activity.openPostAt(i);
    }
}
