/*
 * On click, asks the activity to load the comment list for tab 1; unlike the other tab listeners,
 * it records no trace.
 */
package com.oblalor.android.comment;

import android.view.View;

final class TabOneClickListener implements View.OnClickListener {
	TabOneClickListener(CommentDetailActivity activity) {
		this.activity = activity;
	}

    @Override
    public final void onClick(View view) {
        activity.requestCommentList(1);
    }

    private final CommentDetailActivity activity;
}
