/*
 * Appends one parsed page of comments to the third tab's backing list on the UI thread, then
 * notifies that tab's adapter so its rows redraw.
 */
package com.oblalor.android.comment;

import java.util.Vector;

final class AppendTab3CommentsRunnable implements Runnable {
	AppendTab3CommentsRunnable(CommentListHttpListener outer, Vector items) {
		this.outer = outer;
		this.items = items;
	}

    @Override
    public final void run() {
        outer.activity.itemsThree.addAll(items);
        outer.activity.adapterThree.notifyDataSetChanged();
    }

    private final CommentListHttpListener outer;
    private final Vector items;
}
