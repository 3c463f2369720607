/*
 * Applies a successful list response to the activity: it computes the total page count, ends the
 * first-load state, shows or removes the load-more footer, appends the new items, and refreshes
 * the adapter.
 */
package com.oblalor.android.lifeservice;

import android.view.View;

import com.oblalor.android.lib.debug.Logger;

final class LoadResultUpdater implements Runnable {
    final ListInfoCallback holder;
    final LifeInfoPost result;

    LoadResultUpdater(ListInfoCallback holder, LifeInfoPost result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public final void run() {
        // This rounds total / pageSize up: total 31 with pageSize 15 gives 31 % 15 = 1, so 31 / 15
        // + 1 = 3 pages.
        holder.activity.pageCount = (result.total % holder.activity.postInfo.pageSize == 0 ? (result.total / holder.activity.postInfo.pageSize) : (result.total / holder.activity.postInfo.pageSize + 1));
        if (holder.activity.loading) {
            holder.activity.loadingLayout.setVisibility(View.GONE);
            holder.activity.loading = false;
        }
        // pageIndex is zero-based, so with 3 pages the footer stays for indexes 0 and 1 and is
        // removed at index 2.
        if ((holder.activity.postInfo.pageIndex + 1) < holder.activity.pageCount) {
            holder.activity.listView.setFooterState(0);
        } else {
            try {
                holder.activity.listView.removeFooter();
            } catch (Exception e) {
                Logger.debug("lifeapp", e.getMessage());
            }
        }
        if (result.lifeInfos != null && result.lifeInfos.size() > 0) {
            holder.activity.items.addAll(result.lifeInfos);
        }
        holder.activity.adapter.notifyDataSetChanged();
    }
}
