/*
 * Opens the post list for a tapped subscription. It records a user trace tagged with a new UUID
 * and clears the subscription's flags. It then passes the subscription to RssPostListActivity by
 * storing it in AppPrefs under a new key and sending only that key as extra_subscriber.
 */
package com.oblalor.android.rss.control;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.control.RssPostListActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.lib.debug.DeviceUtil;
import com.oblalor.android.rss.data.RssSubscription;

final class SubscriberItemClickListener implements AdapterView.OnItemClickListener {
    final RssMainActivity activity;

    SubscriberItemClickListener(RssMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(105, DeviceUtil.generateUuid());
        RssSubscription subscription = (RssSubscription) this.activity.adapter.getItem(position);
        if (subscription == null) {
            return;
        }
        // Flags are reset on the object before it is stored, so the post list gets it already
        // cleared.
        subscription.flags = 0;
        Intent intent = new Intent(this.activity, RssPostListActivity.class);
        intent.putExtra("extra_title", "\u6211\u7684\u8ba2\u9605");
        intent.putExtra("extra_subscriber", AppPrefs.putWithNewKey(subscription));
        this.activity.startActivity(intent);
    }
}
