/*
 * Turns a start intent into one queued HTTP request for subscription updates. Interval type 1
 * copies the uri, broadcast action, rss type and update time from the intent into a
 * SubscriberInfo. Type 2 loads all subscribers into pendingSubscriptions and takes the first
 * enabled one whose update time is one day. Both paths end in requestUpdate, which builds the
 * parameters, computes the minutes since the subscription was added and enqueues a ServiceRequest
 * with a SubscriberUpdateCallback on the shared RequestQueue.
 */
package com.oblalor.android.rss.control;

import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.oblalor.android.api.ApiRequests;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.RssSubscription;
import com.oblalor.android.rss.data.SubscriberTable;

import java.util.Vector;

import org.apache.http.client.methods.HttpPost;

public class GetDataService extends Service {

	private GetDataBinder binder = new GetDataBinder(this);
	Context context;
	/**
	 * Subscriber rows still waiting for a daily update; takeDailySubscription removes entries one
	 * at a time.
	 */
	Vector pendingSubscriptions;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this.getApplicationContext();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent == null)
			return;
		// A missing extra is treated as 1, the single-subscription path; values other than 1 and 2
		// do nothing.
		int intervalType = intent.getIntExtra("extra_interval_type", 1);
		if (intervalType == 1) {
			Uri uri = intent.getData();
			String action = intent.getStringExtra("broadcast_action");
			int type = intent.getIntExtra("extra_rss_type", 1);

			// Defaults to 3600000 ms, one hour, when the extra is absent.
			Long updateTime = intent.getLongExtra("update_time", 3600000L);
			SubscriberInfo info = new SubscriberInfo();
			info.uri = uri;
			info.name = action;
			// The count field carries the rss type here, not a number of items.
			info.count = type;
			info.interval = updateTime;

			requestUpdate(info);
		} else if (intervalType == 2) {
			pendingSubscriptions = SubscriberTable.querySubscribers(null);

			if (pendingSubscriptions != null) {
				RssSubscription subscription = takeDailySubscription();
				// With no enabled daily subscription left, the service stops itself.
				if (subscription == null) {
					stopSelf();
				} else {
					requestUpdateFor(subscription);
				}
			}
		}

		return;
	}

	/**
	 * Returns and removes the first enabled entry whose update time is exactly one day (86400000
	 * ms). Disabled or non-daily entries stay in the vector, and null comes back when nothing
	 * matches.
	 */
	final RssSubscription takeDailySubscription() {
		if (pendingSubscriptions == null) {
			return null;
		}

		for (int i = 0; i < pendingSubscriptions.size(); i++) {
			RssSubscription sub = (RssSubscription) pendingSubscriptions
					.elementAt(i);
			if (sub.turnOn && sub.updateTime.longValue() == 86400000L) {
				return (RssSubscription) pendingSubscriptions.remove(i);
			}
		}
		return null;
	}

	final void requestUpdateFor(RssSubscription sub) {
		SubscriberInfo info = new SubscriberInfo();
		// The row uri is the subscriber table uri with sub.id appended, so id 5 gives the base uri
		// followed by /5.
		info.uri = ContentUris.withAppendedId(SubscriberTable.subscriberUri,
				sub.id);
		info.name = sub.broadcastAction;
		info.count = 1;
		info.interval = sub.updateTime;

		requestUpdate(info);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	private void requestUpdate(SubscriberInfo info) {
		SubscriberUpdateCallback callback = new SubscriberUpdateCallback(this);

		String params = RssDataHelper.buildSummary(context, info);
		// Null or empty parameters mean no request is queued.
		if (params != null && params.length() > 0) {
			Context context = this.context;
			RssSubscription subcription = SubscriberTable
					.querySubscriber(info.uri);
			long createTime = subcription.addTime;
			long now = System.currentTimeMillis();

			// Milliseconds become whole minutes: an entry added 150000 ms ago gives 150000 / 60 =
			// 2500, then / 1000 = 2, so "2".
			String minuteInterval = String.valueOf(((now - createTime) / 60)
					/ 1000);// 分钟单位
			// An entry under a minute old gives "0", which is replaced by 525600 and logged when
			// logging is enabled.
			if (minuteInterval.equals("0")) {
				minuteInterval = String.valueOf(525600);
				if (Logger.enabled) {
					Logger.logException("RSS", new RuntimeException(
							"daily rss updateTime error"));
				}
			}
			RequestSender.getInstance();
			HttpPost post = ApiRequests.subscribePosts(context, params,
					minuteInterval, null);
			ServiceRequest request = new ServiceRequest(0, post);
			// The SubscriberInfo rides along on the request so the listener receives it with the
			// response.
			request.userData = info;
			request.setListener(callback);
			RequestQueue.getInstance().enqueue(request);
		}
	}
}
