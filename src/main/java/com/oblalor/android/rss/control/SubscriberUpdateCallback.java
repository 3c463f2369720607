/*
 * Handles the finished HTTP request for one subscription update inside GetDataService. It stamps
 * the subscriber row's accessTime, then parses the response stream into a PostList and saves its
 * posts. In a normal run, a broadcast announces saved posts and the service then stops. In the
 * daily run, each completion takes the next queued subscription and requests it. Once the queue is
 * empty, it broadcasts a summary of the last day's posts, clears pendingSubscriptions and stops
 * the service.
 */
package com.oblalor.android.rss.control;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.RssSubscription;
import com.oblalor.android.rss.data.SubscribeDbHelper;
import com.oblalor.android.rss.data.SubscribeProvider;

import java.io.InputStream;

final class SubscriberUpdateCallback implements CompletionListener {
    final GetDataService service;

    SubscriberUpdateCallback(GetDataService service) {
        this.service = service;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        SubscriberInfo info = (SubscriberInfo) request.userData;
        // a one-day interval marks the daily summary run
        boolean daily = info.interval.longValue() == 86400000L;
        SubscribeDbHelper dbHelper = SubscribeProvider.getInstance().getDbHelper();
        ContentValues values = new ContentValues();
        values.put("accessTime", Long.valueOf(System.currentTimeMillis()));
        // The row id is parsed from the end of the subscription's content URI, so info.uri must
        // end in a numeric id.
        dbHelper.getWritableDatabase().update("subscriber", values, "_id=" + ContentUris.parseId(info.uri), null);
        PostList postList = JsonResponseParser.parseObjectStream((InputStream) request.responseStream);
        // The new-posts broadcast goes out only when saveRssItems reports more than zero saved
        // rows and this is not the daily run.
        if (postList != null && postList.posts != null && postList.posts.size() > 0 && RssDataHelper.saveRssItems(this.service.context, info.uri, postList.posts) > 0 && !daily) {
            int newCount = RssDataHelper.countNewPosts();
            Intent intent = new Intent(GetDataReceiver.UPDATE_NOTIFICATION_ACTION);
            intent.putExtra("extra_notification_content", "\u65b0\u8ba2\u9605\u4fe1\u606f");
            intent.putExtra("extra_count", newCount);
            this.service.sendBroadcast(intent);
        }
        if (daily) {
            RssSubscription next = this.service.takeDailySubscription();
            if (next == null) {
                // The summary counts posts from the last 86400000 ms, which is one day.
                int recentCount = RssDataHelper.countRecentPosts(86400000L);
                Intent intent = new Intent(GetDataReceiver.UPDATE_NOTIFICATION_ACTION);
                intent.putExtra("extra_notification_content", "\u6709" + recentCount + "\u6761\u60a8\u5173\u6ce8\u7684\u4fe1\u606f\u66f4\u65b0\u4e86\uff0c\u5feb\u6765\u770b\u770b\uff01");
                intent.putExtra("extra_count", recentCount);
                this.service.sendBroadcast(intent);
                this.service.pendingSubscriptions = null;
                this.service.stopSelf();
                return;
            }
            this.service.requestUpdateFor(next);
            return;
        }
        this.service.stopSelf();
    }
}
