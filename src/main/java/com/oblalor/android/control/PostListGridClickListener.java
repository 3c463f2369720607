/*
 * Forwards each grid item tap to the activity's openPostAt with the clicked position; the view and
 * row id the framework supplies go unused.
 */
package com.oblalor.android.control;

import android.view.View;
import android.widget.AdapterView;

final class PostListGridClickListener implements AdapterView.OnItemClickListener {
    final PostListBaseActivity activity;

    PostListGridClickListener(PostListBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int i, long l) {
        activity.openPostAt(i);
    }
}
