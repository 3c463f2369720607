/*
 * Shows the second-level category list for the FilterNode stored in AppPrefs under the key passed
 * as "category_version". For a node whose cid is not 14, it lists the node's own sub-items
 * directly. For cid 14 it hides the content, shows a loading view and lists the options of the
 * "base_tag" filter group. It uses the cached VersionedFilter when there is one and otherwise
 * fetches it with CategoryLoadCallback. showPage checks the loaded page and reveals the list, and
 * a static activeInstance lets finishActivity close the screen.
 */
package com.oblalor.android.rss.control;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.StringIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.CategoryFilterManager;
import com.oblalor.android.data.model2.FilterGroup2;
import com.oblalor.android.data.model2.FilterNode;
import com.oblalor.android.data.model2.VersionedFilter;
import com.oblalor.android.ui.ListItemAdapter;

import java.util.Vector;

public class RssSubCategroyActivity extends GJLifeActivity {
	private static Activity activeInstance;
	ListItemAdapter adapter;

	private Vector categories;
	FilterNode category;

	private TextView titleView;

	private LinearLayout loadingView;
	private LinearLayout contentView;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (mApplicationStopedUnexpectedly)
			return;

		activeInstance = this;
		setContentView(LayoutIds.rssSubCategoryActivity);

		String key = getIntent().getStringExtra("category_version");
		if (key != null) {
			category = (FilterNode) AppPrefs.get(key, true);
			// Sub-items are taken only for cid values other than 14; cid 14 gets its list from the
			// filter manager below.
			if (category != null
					&& category.getCid() != 14) {
				categories = category.getSubItems();
			}
		}
		// A missing key or no stored node closes the screen before any view is set up.
		if (category == null) {
			finish();
			return;
		}

		titleView = (TextView) findViewById(ViewIds.titleText);
		titleView.setText(getString(StringIds.rssSubCategoryTitle));

		loadingView = (LinearLayout) findViewById(ViewIds.loadingLayout);
		contentView = (LinearLayout) findViewById(ViewIds.contentLayout);

		listView = (ListView) findViewById(ViewIds.categoryList);
		adapter = new ListItemAdapter(getApplicationContext(), 1);
		listView.setAdapter(adapter);

		if (category.getCid() != 14) {
			adapter.setContents(categories);
		} else {
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);

			VersionedFilter tag = CategoryFilterManager
					.loadCategory(14, -1, null);
			// With nothing cached the fetch runs asynchronously, and the loading view stays until
			// showPage reveals the content.
			if (tag == null) {
				CategoryFilterManager.fetchCategory(14, -1, null,
						new CategoryLoadCallback(this));
			} else {
				showPage(tag);
			}
		}

		listView.setOnItemClickListener(new SubCategoryItemClickListener(this));
	}

	/**
	 * A null page, missing filters, a missing "base_tag" group or an empty option list all raise
	 * the same alert and leave the loading view showing.
	 */
	final void showPage(VersionedFilter page) {
		if (page == null || page.filters == null) {
			showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
			return;
		}

		FilterGroup2 filter = page.findFilter("base_tag");
		if (filter == null || filter.options == null
				|| filter.options.size() <= 0) {
			showAlertDialog("页面传递数据有误，请返回上一级重新选择类别哦！");
			return;
		}

		// Options are added to the adapter, and then the loading view is swapped for the list.
		adapter.addContents(filter.options);
		showContent();
	}

	final void showContent() {
		loadingView.setVisibility(View.GONE);
		contentView.setVisibility(View.VISIBLE);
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
