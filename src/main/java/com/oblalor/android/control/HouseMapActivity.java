/*
 * Adds a map tab to the category post list, hosting GJMapActivity inside this activity through a
 * LocalActivityManager. The map tab hides the list controls, initialises the map library if needed
 * and creates the embedded map only once; the list tab shows them again and loads the list and
 * filters the first time. A small indicator slides under whichever tab was tapped. Each lifecycle
 * step is forwarded to the local manager so the embedded map activity follows this one.
 */
package com.oblalor.android.control;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.lib.debug.MapManager;

public class HouseMapActivity extends CategoryPostListActivity {

	private LinearLayout mapContainer;

	private GJMapActivity mapActivity;

	private View indicatorView;

	private int indicatorOffset = -1;

	private LocalActivityManager activityManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so it is already false during the base class's creation.
		needsInit = false;
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
	}

	@Override
	protected final boolean loadIntentParams() {
		// dispatchCreate receives no saved state, so the embedded map never restores earlier
		// state.
		activityManager = new LocalActivityManager(this, true);
		activityManager.dispatchCreate(null);
		return super.loadIntentParams();
	}

	@Override
	protected final void initViews() {
		super.initViews();

		mapContainer = (LinearLayout) findViewById(R.id.map_container);
		indicatorView = findViewById(R.id.tab_indicator);
	}

	@Override
	protected final void setupTitle() {
		super.setupTitle();
		categoryContainer.setVisibility(View.GONE);
		toolbarContainer.setVisibility(View.VISIBLE);
		indicatorView.setVisibility(View.INVISIBLE);

		// Posted to the toolbar's message queue, so it runs after the current pass rather than
		// inside setupTitle.
		toolbarContainer.post(new MapClickRunnable(this));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.map_tab) {
			GJApplication.getErrorReporter().recordUserTrace(573);
			mapTab.setTextColor(0xffffffff);
			listTab.setTextColor(0xffc8e5b5);
			publishButton.setVisibility(View.GONE);
			clearButton.setVisibility(View.GONE);
			mapContainer.setVisibility(View.VISIBLE);

			findViewById(R.id.house_navigator).setVisibility(View.GONE);
			moveIndicator(v);
			// If the map manager is still not initialised after init, only a toast is shown and
			// mapActivity stays null, so the next map tab tap tries again.
			if (MapManager.getInstance().getBMapManager() == null) {
				MapManager.getInstance().init();
			}
			if (mapActivity == null) {
				if (!MapManager.getInstance().isInitialized()) {
					toast("地图初始化失败,稍后再试...");
				} else {
					Intent intent = new Intent(this, GJMapActivity.class);
					Window window = activityManager.startActivity("MapActivity", intent);

					// The embedded activity's window is added to the container; it is created once
					// and reused on later map tab taps.
					mapContainer.addView(window.getDecorView());
					mapActivity = (GJMapActivity) activityManager.getActivity("MapActivity");
					mapActivity.setActivity(this);
					mapActivity.moveToLatLng(getLatLng());
				}
			}
		} else if (id == R.id.list_tab) {
			GJApplication.getErrorReporter().recordUserTrace(574);
			mapTab.setTextColor(0xffc8e5b5);
			listTab.setTextColor(0xffffffff);
			mapContainer.setVisibility(View.GONE);
			publishButton.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.VISIBLE);
			findViewById(R.id.house_navigator).setVisibility(View.VISIBLE);
			moveIndicator(v);
			// The list and its filters load only on the first visit to the list tab while
			// listLoaded is false.
			if (!listLoaded) {
				onListUpdated(true);
				loadFilters();
			}
		}
		// The base handler runs for every click, including the two tabs handled above.
		super.onClick(v);
	}

	@Override
	public final void onClear() {
		super.onClear();
		toolbarContainer.setVisibility(View.GONE);
	}

	@Override
	public final void onSearch() {
		super.onSearch();
		// The toolbar is shown whenever the search bar is hidden and hidden whenever it is shown.
		toolbarContainer.setVisibility(searchBarLayout.getVisibility() == View.VISIBLE ? View.GONE
				: View.VISIBLE);
	}

	private void moveIndicator(View anchor) {
		indicatorView.setVisibility(View.VISIBLE);

		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Centres the indicator under the anchor, then makes it relative to the toolbar: an anchor
		// at x 300 and 200 wide with a 40-wide indicator gives 380, and a toolbar at x 20 gives
		// 360.
		int left = location[0] + anchor.getWidth() / 2 - indicatorView.getWidth() / 2;

		toolbarContainer.getLocationOnScreen(location);
		left = left - location[0];
		TranslateAnimation translateAnimation = new TranslateAnimation(
				indicatorOffset == -1 ? left : indicatorOffset, left, 0, 0);
		translateAnimation.setFillEnabled(true);
		translateAnimation.setFillAfter(true);
		translateAnimation.setDuration(200);
		indicatorView.startAnimation(translateAnimation);

		indicatorOffset = left;
	}

	@Override
	protected void onResume() {
		// Local activities are resumed before and paused before this activity; isFinishing tells
		// the manager whether to finish them.
		activityManager.dispatchResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		activityManager.dispatchPause(isFinishing());
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (activityManager != null) {
			activityManager.dispatchStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (activityManager != null) {
			activityManager.dispatchDestroy(isFinishing());
		}
		super.onDestroy();
	}
}
