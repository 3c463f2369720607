/*
 * Handles a row's remove button by passing its subscription to the main activity's openFilter; it
 * does nothing while the adapter has no activity.
 */
package com.oblalor.android.rss.adapter;

import android.view.View;

import com.oblalor.android.rss.data.RssSubscription;

final class RemoveClickListener implements View.OnClickListener {
    final RssListAdapter adapter;

    final RssSubscription item;

    RemoveClickListener(RssListAdapter listAdapter,
                        RssSubscription bean) {
        this.adapter = listAdapter;
        this.item = bean;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.activity != null) {
            adapter.activity.openFilter(item);
        }
    }
}
