/*
 * Click handler built with a JobPostFragment. On a tap it checks the fragment's ratingLayout and
 * calls openCommentDetail on the fragment's activity.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

/**
 * The contact area opens comment details only while the rating row is visible. Otherwise taps are
 * ignored.
 */
final class CommentDetailClickListener implements View.OnClickListener {
    final JobPostFragment fragment;

    CommentDetailClickListener(JobPostFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Rating visibility stands in for whether a call comment exists. It is set in
        // onActivityCreated and by the rating updater.
        if (this.fragment.ratingLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        // The fragment must still hold its activity and ratingLayout when the tap arrives, since
        // both are reached through it.
        this.fragment.activity.openCommentDetail();
    }
}
