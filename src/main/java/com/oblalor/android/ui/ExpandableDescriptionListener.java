/*
 * Click listener on a post's description. While the holder's divider is visible, it lifts the
 * subtitle's line limit, hides the divider, marks the scroll view's description as expanded,
 * re-renders the scroll view and logs trace 551. The holder and the scroll view are the only state
 * it touches.
 */
package com.oblalor.android.ui;

import android.view.View;

import com.oblalor.android.GJApplication;

/**
 * Expands the truncated description once; later clicks do nothing because the divider is already
 * hidden.
 */
final class ExpandableDescriptionListener implements View.OnClickListener {
    final PostContentViewHolder holder;
    final PostContentScrollView scrollView;

    ExpandableDescriptionListener(PostContentScrollView postContentScrollView, PostContentViewHolder postContentViewHolder) {
        this.scrollView = postContentScrollView;
        this.holder = postContentViewHolder;
    }

    @Override
    public final void onClick(View view) {
        // A visible divider means the text is still collapsed.
        if (this.holder.divider.getVisibility() == View.VISIBLE) {
            // 10000 lines is high enough to show the whole text in practice.
            this.holder.subtitle.setMaxLines(10000);
            this.holder.divider.setVisibility(View.GONE);
            this.scrollView.descExpanded = true;
            // Re-renders after the expanded flag is set, so the new layout uses it.
            this.scrollView.renderItems();
            // The trace is logged only on the one click that actually expands the text.
            GJApplication.getErrorReporter().recordUserTrace(551);
        }
    }
}
