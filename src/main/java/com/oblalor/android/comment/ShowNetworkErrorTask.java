/*
 * Reports a failed comment load with the network error toast, then hides the empty view and resets
 * the list footer to state 0.
 */
package com.oblalor.android.comment;

import android.view.View;

final class ShowNetworkErrorTask implements Runnable {
    final CommentListCallback holder;

    ShowNetworkErrorTask(CommentListCallback holder) {
        super();
        this.holder = holder;
    }

    public final void run() {
        holder.fragment.activity.toast("\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5\uff01");
        holder.fragment.emptyView.setVisibility(View.GONE);
        holder.fragment.listView.setFooterState(0);
    }
}
