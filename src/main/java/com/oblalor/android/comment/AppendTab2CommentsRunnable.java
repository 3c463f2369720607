/*
 * Appends one parsed page of comments to the second tab's backing list on the UI thread, then
 * notifies that tab's adapter so its rows redraw.
 */
package com.oblalor.android.comment;

import java.util.Vector;

final class AppendTab2CommentsRunnable implements Runnable {
	AppendTab2CommentsRunnable(CommentListHttpListener outer, Vector items) {
		this.outer = outer;
		this.items = items;
	}

    @Override
    public final void run() {
        outer.activity.itemsTwo.addAll(items);
        outer.activity.adapterTwo.notifyDataSetChanged();
    }

    private final CommentListHttpListener outer;
    private final Vector items;
}
