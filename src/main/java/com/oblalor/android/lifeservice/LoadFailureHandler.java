/*
 * Runs when a list request fails. During the first load it shows the retry/finish dialog; for a
 * later page it shows a toast, undoes the pageIndex increment made by loadNextPage, and resets the
 * footer so the user can tap to load again.
 */
package com.oblalor.android.lifeservice;

final class LoadFailureHandler implements Runnable {
    final ListInfoCallback holder;

    LoadFailureHandler(ListInfoCallback holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        if (holder.activity.loading) {
            GoodCompanyActivity.showNetworkErrorDialog(holder.activity);
        } else {
            holder.activity.toast("网络异常，请稍候重试！");
            if (holder.activity.postInfo.pageIndex > 0) {
                holder.activity.postInfo.pageIndex -= 1;
            }
            holder.activity.listView.setFooterState(0);
        }
    }
}
