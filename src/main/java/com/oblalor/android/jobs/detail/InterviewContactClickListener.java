/*
 * Click handler for the interview contact area: it opens the comment detail screen only while the
 * fragment's rating row is visible, and ignores the tap otherwise.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

final class InterviewContactClickListener implements View.OnClickListener {
    final InterviewFragment fragment;

    InterviewContactClickListener(InterviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if(this.fragment.ratingLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        this.fragment.activity.openCommentDetail();
    }
}
