/*
 * Switches a subscription between daily and real-time reminders, saves the new interval, shows a
 * toast, refreshes the list and broadcasts the change.
 */
package com.oblalor.android.rss.adapter;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.RssSubscription;

/** 实时提醒和定时提醒间的切换 */
final class ReminderClickListener implements View.OnClickListener {
    final RssListAdapter adapter;

    final RssSubscription item;

    ReminderClickListener(RssListAdapter listAdapter,
                          RssSubscription bean) {
        this.adapter = listAdapter;
        this.item = bean;
    }

    @Override
    public final void onClick(View v) {
        // An updateTime of 86400000 ms (one day) means daily, and it switches to 3600000 ms (one
        // hour); any other value switches to daily.
        boolean period = item.updateTime.longValue() == 86400000L;

        // 记录下当前的提醒时间策略
        long time = period ? 3600000L
            : 86400000L;
        item.updateTime = time;
        RssDataHelper.updateSubscriberTime(item.identifier, time);

        String message = "该订阅成功设置为每天提醒一次";
        // period means the old setting was daily, so the message names the real-time mode just
        // chosen.
        if (period) {
            message = "该订阅成功设置成新消息实时提醒";
        }

        adapter.activity.toast(message);
        adapter.notifyDataSetChanged();

        // Sent to the subscription's own broadcast action with its URI and the update-interval
        // flag set.
        Intent intent = new Intent(item.broadcastAction);
        intent.putExtra("extra_rss_uri", item.getUri());
        intent.putExtra("extra_rss_type",
            0);
        intent.putExtra("extra_rss_is_update_interval", true);
        adapter.activity.sendBroadcast(intent);

        // The trace id depends only on the direction of the switch.
        int logId = 842;
        if (period) {
            logId = 841;
        }

        GJApplication.getErrorReporter().recordUserTrace(logId);
    }
}
