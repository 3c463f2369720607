package com.oblalor.android.rss.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.control.MoreFilterActivity;
import com.oblalor.android.rss.adapter.RssListAdapter;
import com.oblalor.android.rss.data.PostTable;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.rss.data.RssSubscription;
import com.oblalor.android.rss.data.SubscriberTable;

import java.util.Vector;

/**
 * Shows the user's subscriptions with unread counts and handles filter, delete and refresh on new
 * posts.
 */
public class RssMainActivity extends GJLifeActivity {
	static Activity activeInstance;
	/**
	 * Read by GetDataReceiver to hold back notifications while this screen is in the foreground.
	 */
	public static boolean isVisible = false;
	
	RssListAdapter adapter;
	Context appContext;
	Vector subscriptions;
	private LinearLayout emptyView;
	private ListView listView;
	private TextView titleView;

	private ImageView emptyIcon;
	private NewPostReceiver newPostReceiver;

	/**
	 * 删除订阅
	 */
	void deleteSubscription(RssSubscription sub) {
		// On success the broadcast with type -1 makes RssReceiver cancel this subscription's alarm
		// before the list and stored record are updated.
		if (RssDataHelper.deleteSubscription(this.appContext, sub)) {
			Intent intent = new Intent(sub.broadcastAction);
			intent.putExtra("extra_rss_uri", sub.getUri());
			intent.putExtra("extra_rss_type", -1);
			sendBroadcast(intent);
			loadSubscriptions();
			RssDataHelper.removeRecord(this.appContext, "rss", sub.identifier);
			ClientApplication.getErrorReporter().recordUserTrace(111);
			// activeInstance is used for string lookup, so it must still be set when this runs.
			AppDataUtil.showToast(this.appContext,
					activeInstance.getString(StringIds.rssDeleteSucceeded));
		} else {
			AppDataUtil.showToast(this.appContext,
					activeInstance.getString(StringIds.rssDeleteFailed));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mApplicationStopedUnexpectedly) {
			return;
		}

		// Runs only after the unexpected-restart check, like everything below.
		GJApplication.getErrorReporter().recordUserTrace(515);

		appContext = getApplicationContext();
		activeInstance = this;
		setContentView(LayoutIds.rssMainActivity);

		IntentFilter intentFilter = new IntentFilter(
				"com.oblalor.android.intent.action.RSS_UPDATE_NEW_MSG");
		newPostReceiver = new NewPostReceiver(this);
		// Registered here and unregistered in onDestroy; the null check there covers the early
		// return above.
		registerReceiver(newPostReceiver, intentFilter);

		String fromNotificationFlag = this.getIntent().getStringExtra(
				"from_notification");
		if (fromNotificationFlag != null && fromNotificationFlag.length() > 0) {
			GJApplication.getErrorReporter().recordUserTrace(710);
		}

		titleView = (TextView) findViewById(ViewIds.titleText);
		titleView.setText("订阅");

		emptyIcon = (ImageView) findViewById(ViewIds.titleRightButton);
		emptyIcon.setImageResource(DrawableIds.titleAddIcon);
		emptyIcon.setVisibility(View.VISIBLE);
		emptyIcon.setOnClickListener(new AddSubscriberClickListener(this));

		emptyView = (LinearLayout) findViewById(ViewIds.emptyLayout);

		listView = (ListView) findViewById(ViewIds.subscriptionList);
		adapter = new RssListAdapter(appContext, this);
		listView.setAdapter(adapter);
		adapter.setListView(listView);
		listView.setOnItemClickListener(new SubscriberItemClickListener(this));

		loadSubscriptions();
	}

	/**
	 * 获取订阅列表
	 */
	final void loadSubscriptions() {
		// Each call replaces the list, then fills in the unread count for every subscription.
		this.subscriptions = SubscriberTable.querySubscribersByAddTime(
				this.appContext, 1);
		// 填充订阅信息的未读信息数量
		if (this.subscriptions != null && !this.subscriptions.isEmpty()) {
			for (Object object : this.subscriptions) {
				RssSubscription subscription = (RssSubscription) object;
				if (subscription != null) {
					subscription.flags = PostTable.countNew(subscription.identifier);
				}
			}
		}
		this.refreshList();
	}

	/**
	 * 刷新列表
	 */
	final void refreshList() {
		// A null or empty list shows the empty view instead of the list; the adapter content is
		// left unchanged.
		if (this.subscriptions == null || this.subscriptions.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			adapter.setContent(this.subscriptions);
		}
	}

	/**
	 * 按指定订阅条件搜索筛选
	 */
	public final void openFilter(RssSubscription sub) {
		if (sub == null) {
			return;
		}
		ClientApplication.getErrorReporter().recordUserTrace(109);
		Intent intent = new Intent(this, MoreFilterActivity.class);
		intent.putExtra("extra_from_rss", true);
		// The subscription is passed through a data key rather than as an extra; the filter screen
		// reads it back with that key.
		String key = AppDataUtil.nextKey();
		AppDataUtil.put(key, sub);
		intent.putExtra("extra_subscriber", key);
		startActivity(intent);
	}

	/**
	 * 确认删除订阅
	 */
	public final void confirmDelete(RssSubscription sub) {
		if (sub == null) {
			return;
		}
		ConfirmSubscriberListener confirmSubscriberListener = new ConfirmSubscriberListener(
				this, sub);
		DismissDialogListener dismissDialogListener = new DismissDialogListener(
				this);
		this.showConfirmDialog("删除订阅", "确定删除此订阅条件？",
				confirmSubscriberListener, dismissDialogListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		isVisible = true;
		// Opening this screen clears any pending subscription notification.
		sendBroadcast(new Intent(GetDataReceiver.CANCEL_NOTIFICATION_ACTION));
		refreshList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isVisible = false;
	}

	@Override
	protected void onDestroy() {
		if (this.newPostReceiver != null) {
			this.unregisterReceiver(this.newPostReceiver);
		}
		activeInstance = null;
		super.onDestroy();
	}

	/**
	 * Safe when no instance is open; clears the static reference after finishing.
	 */
	public static void finishActivity() {
		if (activeInstance != null) {
			activeInstance.finish();
			activeInstance = null;
		}
	}

	/**
	 * Registered by RssMainActivity; recounts unread posts for the loaded subscriptions and redraws
	 * the list.
	 */
	static class NewPostReceiver extends BroadcastReceiver {

		final RssMainActivity activity;

		public NewPostReceiver(final RssMainActivity activity) {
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
}
