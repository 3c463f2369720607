/*
 * Chooses between the list footer and the empty view, using the fragment's page count, current
 * page index and loaded comments.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.lib.debug.Logger;

final class EmptyStateTask implements Runnable {
    final CommentListCallback holder;

    EmptyStateTask(CommentListCallback holder) {
        super();
        this.holder = holder;
    }

    public final void run() {
        // The list stays visible when pages are known and either more pages remain or comments
        // exist. For example, pageCount 3 and pageIndex 1 keep the footer, since 2 < 3. Otherwise
        // the footer is removed and the empty view shows.
        if (holder.fragment.pageCount != 0
                && (holder.fragment.queryPost.pageIndex + 1 < holder.fragment.pageCount
                || holder.fragment.comments.size() != 0)) {
            holder.fragment.emptyView.setVisibility(View.GONE);
            holder.fragment.listView.setFooterState(0);
        } else {
            try {
                holder.fragment.listView.removeFooter();
            } catch (Exception e) {
                Logger.debug("ganji", e.getMessage());
            }
            holder.fragment.adapter.notifyDataSetChanged();
            holder.fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
