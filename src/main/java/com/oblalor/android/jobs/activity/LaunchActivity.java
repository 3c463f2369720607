/*
 * Runs the splash screen: onCreate records the start time, clears cached data and posts
 * LaunchStartRunnable. checkFirstRun registers a user first when the id is unset, and
 * loadStartupData then loads city and category data and moves on to CityActivity or MainActivity.
 * cityLoadPending and dataLoadPending are given to the load listeners' world: this class navigates
 * itself only when neither load is pending. All navigation goes through startAfterDelay, so the
 * splash stays up at least 1.5 seconds.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.AppPrefs;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.data.config.DebugSwitches;
import com.oblalor.android.data.model.CityIndex;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.umeng.a.a_2;

import com.oblalor.android.lib.http.ServiceRequest;

import java.util.ArrayList;
import java.util.Timer;
import java.util.Vector;

public class LaunchActivity extends GJLifeActivity {

	private long startTime;

	CityInfo cityInfo;

	ArrayList<ServiceRequest> pendingTasks = new ArrayList<ServiceRequest>();

	/**
	 * The texts are set after the dialog is shown: the right button retries and the left one
	 * exits.
	 */
	final void showLoadFailedDialog() {
		showConfirmDialog("提示", "加载数据失败，请重试！",
				new LaunchRetryListener(this), new LaunchCancelListener(this));
		setDialogRightButtonText("重试");
		setDialogLeftButtonText("退出");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		GJApplication.lock = new Object();
		super.onCreate(savedInstanceState);

		a_2.a();
		DisplayUtil.trackEvent("start");

		// Uses the elapsed-realtime clock, so wall-clock changes do not affect the minimum splash
		// time.
		startTime = SystemClock.elapsedRealtime();
		mShowBackButtonInTitleBar = false;
		setContentView(R.layout.acivity_launch);

		AppDataUtil.clearCachedData(this);
		runOnUiThread(new LaunchStartRunnable(this));
	}

	/**
	 * When set, the next onResume clears it and reruns checkFirstRun once.
	 */
	boolean shouldRefresh;

	@Override
	protected void onResume() {
		super.onResume();
		if (shouldRefresh) {
			shouldRefresh = false;
			checkFirstRun();
		}
	}

	/**
	 * While the user id is still the default sign key (no id registered yet), the user is
	 * registered first and loading continues from its callback. Otherwise startup data loads
	 * directly.
	 */
	final void checkFirstRun() {
		String userId = AppDataUtil.getUserId(this);
		boolean isUnregistered = DebugSwitches.signKey.equals(userId);
		if (isUnregistered) {
			GJApplication.launchCheckFlag = true;
			AppPrefs.registerUser(this, new LaunchUserIdCallback(this));
		} else {
			loadStartupData();
		}
	}

	boolean cityLoadPending;
	boolean dataLoadPending;

	/**
	 * A city level of -1 means no city is chosen, which sends the user to CityActivity. Otherwise
	 * a missing city id is filled from CityIndex. City data and categories are each taken locally
	 * with a follow-up request, or requested through a listener that marks the load pending.
	 * Example: local city data present but no categories gives cityLoadPending=false and
	 * dataLoadPending=true, so this method does not start MainActivity.
	 */
	final void loadStartupData() {
		cityInfo = AppPrefs.getCityInfo(this);
		boolean shouldSelectCity = cityInfo.level == -1;
		if (shouldSelectCity) {
			startAfterDelay(CityActivity.class, null);
		} else {
			if (cityInfo.level != -1
					&& (cityInfo.cityId == null || cityInfo.cityId.length() == 0)) {
				CityIndex.updateCityInfo(this, cityInfo);
			}

			// Reset before each run so flags from an earlier attempt cannot block navigation.
			dataLoadPending = false;
			cityLoadPending = false;
			boolean dataLoaded = AppDataUtil.loadCityData(this, cityInfo);
			if (dataLoaded) {
				AppDataUtil.requestGeography(this, cityInfo);
			} else {
				cityLoadPending = true;
				AppDataUtil.requestLastGeography(this,
						AppDataUtil.getCityInfo(this), false,
						new LaunchDataLoadListener(this));
			}

			Vector categories = AppDataUtil.getCategories();
			boolean categoryLoaded = categories != null
					&& categories.size() > 0;
			if (categoryLoaded) {
				AppDataUtil.requestCategoryList(this,
						new LaunchCategoryLoadListener(this, categories),
						cityInfo, true);
			} else {
				dataLoadPending = true;
				AppDataUtil.requestCategoryList(this,
						new LaunchBusinessLoadListener(this), cityInfo, false);
			}

			if (!cityLoadPending && !dataLoadPending) {
				startMainActivity();
			}
		}
	}

	/**
	 * Navigates only when isNewVersion reports false. CityActivity gets extra_show_back, and
	 * finish removes the splash from the back stack.
	 */
	final void startTargetActivity(Class targetClass, Bundle bundle) {
		boolean newVersion = isNewVersion();
		if (!newVersion) {
			Intent intent = new Intent(this, targetClass);
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			if (targetClass == CityActivity.class) {
				intent.putExtra("extra_show_back", true);
			}
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Compares the installed versionCode with the last one saved in life-generic. On a mismatch it
	 * saves the current code, posts LaunchConfigRunnable and returns true. Example: saved 0 and
	 * installed 57 gives true once, then false on later launches. If the package lookup fails,
	 * versionCode stays 0 and matches the default.
	 */
	private boolean isNewVersion() {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		boolean newVersion = getSharedPreferences("life-generic",
				Context.MODE_PRIVATE).getInt(
				"new_feature_shown_for_version_code", 0) != versionCode;
		if (newVersion) {
			getSharedPreferences("life-generic", Context.MODE_PRIVATE).edit()
					.putInt("new_feature_shown_for_version_code",
							versionCode).commit();
			runOnUiThread(new LaunchConfigRunnable(this));
		}
		return newVersion;
	}

	/**
	 * Waits out the rest of 1500 ms since onCreate. Example: 400 ms elapsed schedules
	 * LaunchDelayedTask after 1100 ms, and 1500 ms or more navigates at once. The Timer task runs
	 * on a background thread, not the UI thread.
	 */
	private void startAfterDelay(Class targetClass, Bundle bundle) {
		long elapsed = SystemClock.elapsedRealtime() - startTime;
		if (elapsed >= 1500L) {
			startTargetActivity(targetClass, null);
		} else {
			Timer timer = new Timer();
			timer.schedule(new LaunchDelayedTask(this, targetClass, null),
					1500L - elapsed);
		}
	}

	final void startMainActivity() {
		startAfterDelay(MainActivity.class, null);
	}

}
