/*
 * Appends one parsed page of comments to the fourth tab's backing list on the UI thread, then
 * notifies that tab's adapter so its rows redraw.
 */
package com.oblalor.android.comment;

import java.util.Vector;

final class AppendTab4CommentsRunnable implements Runnable {
	AppendTab4CommentsRunnable(CommentListHttpListener outer, Vector items) {
		this.outer = outer;
		this.items = items;
	}

    @Override
    public final void run() {
        outer.activity.itemsFour.addAll(items);
        outer.activity.adapterFour.notifyDataSetChanged();
    }

    private final CommentListHttpListener outer;
    private final Vector items;
}
