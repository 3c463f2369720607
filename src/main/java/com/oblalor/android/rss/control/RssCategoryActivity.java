/*
 * Shows the "my subscriptions" category list. After the base activity's setup it inflates the
 * layout, fills a ListItemAdapter with categories from RssDataHelper and hands row clicks to
 * CategoryItemClickListener. The static activeInstance lets finishActivity close the screen from
 * elsewhere, and onDestroy clears it.
 */
package com.oblalor.android.rss.control;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.rss.data.RssDataHelper;
import com.oblalor.android.ui.ListItemAdapter;

import java.util.Vector;

public class RssCategoryActivity extends GJLifeActivity {
	/**
	 * Tracks only the most recently created instance; a second one overwrites the first.
	 */
	private static Activity activeInstance;
	ListItemAdapter adapter;
	private TextView titleView;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class reports an unexpected stop, setup is skipped and activeInstance
		// stays unset.
		if (mApplicationStopedUnexpectedly)
			return;

		activeInstance = this;
		setContentView(LayoutIds.rssCategoryActivity);

		titleView = (TextView) findViewById(ViewIds.titleText);
		titleView.setText("我的订阅");

		listView = (ListView) findViewById(ViewIds.categoryList);
		adapter = new ListItemAdapter(getApplicationContext(), 1);
		listView.setAdapter(adapter);

		Vector data = RssDataHelper.loadCategories(getApplicationContext());
		adapter.setContents(data);
		listView.setOnItemClickListener(new CategoryItemClickListener(this));

	}

	@Override
	public void onDestroy() {
		activeInstance = null;
		super.onDestroy();
	}

	/**
	 * Does nothing when no screen is tracked, and clears the reference so a repeat call is a
	 * no-op.
	 */
	public static void finishActivity() {
		if (activeInstance != null) {
			activeInstance.finish();
			activeInstance = null;
		}
	}
}
