/*
 * Applies one parsed page to a MemberListFragment on the UI thread. It prepares the adapter and
 * decides from totalCount whether another page exists. It then appends the rows and shows either
 * the list or the empty view.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.myinfo.publish.PublishListAdapter;

import java.util.Vector;

final class UpdateListRunnable implements Runnable {
    final MemberListHttpCallback callback;
    final Vector items;

    UpdateListRunnable(MemberListHttpCallback inCallback, Vector inItems) {
        callback = inCallback;
        items = inItems;
    }

    @Override
    public final void run() {

        boolean haveMore;

        // The adapter is built lazily on the first page, and again after onDestroyView has cleared
        // it.
        if (callback.fragment.adapter == null) {
            callback.fragment.adapter = new PublishListAdapter(callback.fragment.hostActivity, 0);
        }

        // Page 1 replaces the whole list, so earlier rows are dropped before appending.
        if (callback.fragment.pageIndex == 1) {
            callback.fragment.adapter.removeAll();
        }

        // 20 is the page size that loadList sends. With totalCount 45, page 1 gives 45 > 20 and
        // pageIndex becomes 2, and page 2 gives 45 > 40 and pageIndex becomes 3. Page 3 gives 45 >
        // 60, which is false, so pageIndex stays 3 and haveMore is false.
        if (callback.fragment.totalCount > (callback.fragment.pageIndex * 20)) {
            haveMore = true;
        } else {
            haveMore = false;
        }

        if (haveMore) {
            callback.fragment.pageIndex++;
        }

        // haveMore goes to the adapter with the rows; the item click and scroll listeners read it
        // back through isHasMore.
        callback.fragment.adapter.appendItems(items, haveMore);

        try {
            if ((callback.fragment.adapter == null) || callback.fragment.adapter.getCount() == 0) {
                // With no rows at all, the empty view takes the list's place.
                callback.fragment.emptyView.setVisibility(View.VISIBLE);
                callback.fragment.listView.setVisibility(View.GONE);
            } else {
                callback.fragment.emptyView.setVisibility(View.GONE);
                callback.fragment.listView.setVisibility(View.VISIBLE);

                // Listeners are set again on every page, each call replacing the earlier ones; the
                // adapter is set only when it differs from the current one.
                callback.fragment.adapter.setHandler(callback.fragment.hostActivity.handler);
                callback.fragment.listView.setVisibility(View.VISIBLE);
                if (callback.fragment.listView.getAdapter() != callback.fragment.adapter) {
                    callback.fragment.listView.setAdapter(callback.fragment.adapter);
                }
                callback.fragment.listView.setOnItemClickListener(new MemberListItemClickListener(callback.fragment));
                callback.fragment.listView.setOnScrollListener(new MemberListScrollListener(callback.fragment));
            }
        } catch (Exception localExp) {
            localExp.printStackTrace();
        }
    }
}
