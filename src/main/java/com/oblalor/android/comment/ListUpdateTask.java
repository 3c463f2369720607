/*
 * Appends a newly loaded page of comments to the fragment's list, then updates the footer and the
 * empty view to match.
 */
package com.oblalor.android.comment;

import android.view.View;

import com.oblalor.android.lib.debug.Logger;

import java.util.Vector;

final class ListUpdateTask implements Runnable {
    final CommentListCallback owner;
    final Vector newItems;

    ListUpdateTask(CommentListCallback owner, Vector newItems) {
        super();
        this.owner = owner;
        this.newItems = newItems;
    }

    public final void run() {
        // With pages left, for example pageIndex 0 of pageCount 2, the footer stays. On the last
        // page the footer is removed and the adapter refreshed.
        if (owner.fragment.queryPost.pageIndex + 1 < owner.fragment.pageCount) {
            owner.fragment.emptyView.setVisibility(View.GONE);
            owner.fragment.listView.setFooterState(0);
        } else {
            try {
                owner.fragment.listView.removeFooter();
            } catch (Exception e) {
                Logger.debug("ganji", e.getMessage());
            }
            owner.fragment.adapter.notifyDataSetChanged();
        }
        // Because && binds tighter than ||, the empty view shows when pageCount is 0, or on the
        // last page with no comments at all.
        if (newItems.size() > 0) {
            owner.fragment.emptyView.setVisibility(View.GONE);
            owner.fragment.comments.addAll(newItems);
            owner.fragment.adapter.notifyDataSetChanged();
        } else if (owner.fragment.pageCount == 0
                || owner.fragment.queryPost.pageIndex + 1 >= owner.fragment.pageCount
                && owner.fragment.comments.size() == 0) {
            owner.fragment.emptyView.setVisibility(View.VISIBLE);
        }
    }
}
