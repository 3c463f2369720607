package com.oblalor.android.rss.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.rss.data.PostTable;
import com.oblalor.android.rss.data.RssSubscription;

/**
 * Registered by RssMainActivity; recounts unread posts for the loaded subscriptions and redraws
 * the list.
 */
public class RssMainActivity$NewPostReceiver extends BroadcastReceiver {

	final RssMainActivity activity;

	public RssMainActivity$NewPostReceiver(final RssMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Ignores broadcasts that arrive while the activity is finishing.
		if (this.activity.isFinishing()) {
			return;
		}

		if ("com.oblalor.android.intent.action.RSS_UPDATE_NEW_MSG".equals(intent.getAction())) {
			// Nothing is done when no subscriptions are loaded; the list is not reloaded from
			// storage here.
			if (this.activity.subscriptions != null && this.activity.subscriptions.size() > 0) {
				for (int i = 0; i < this.activity.subscriptions.size(); i++) {
					RssSubscription sub = (RssSubscription) activity.subscriptions.get(i);
					if (sub != null) {
						sub.flags = PostTable.countNew(sub.identifier);
					}
				}
				this.activity.refreshList();
			}
		}
	}
}
