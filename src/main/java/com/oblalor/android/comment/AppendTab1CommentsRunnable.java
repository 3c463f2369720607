/*
 * Appends one parsed page of comments to the first tab's backing list on the UI thread, then
 * notifies that tab's adapter so its rows redraw.
 */
package com.oblalor.android.comment;

import java.util.Vector;

final class AppendTab1CommentsRunnable implements Runnable {
	AppendTab1CommentsRunnable(CommentListHttpListener outer, Vector items) {
		this.outer = outer;
		this.items = items;
	}

    @Override
    public final void run() {
        outer.activity.itemsOne.addAll(items);
        outer.activity.adapterOne.notifyDataSetChanged();
    }

    private final CommentListHttpListener outer;
    private final Vector items;
}
