/*
 * Handles a row's unsubscribe button by passing its subscription to the main activity's
 * confirmDelete; it does nothing while the adapter has no activity.
 */
package com.oblalor.android.rss.adapter;

import android.view.View;

import com.oblalor.android.rss.data.RssSubscription;

final class UnsubscribeClickListener implements View.OnClickListener {
    final RssListAdapter adapter;

    final RssSubscription item;

    UnsubscribeClickListener(RssListAdapter listAdapter,
                             RssSubscription bean) {
        this.adapter = listAdapter;
        this.item = bean;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.activity != null) {
            adapter.activity.confirmDelete(item);
        }
    }
}
