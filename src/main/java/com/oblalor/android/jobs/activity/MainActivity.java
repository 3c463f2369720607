/*
 * Hosts the app's three-tab home screen and starts app-wide background work when it is created.
 * onCreate builds the tab host through MainTabHostManager with fragments tagged tab_one, tab_two
 * and tab_three. It also schedules two polling alarms, registers a receiver for city-change and
 * message broadcasts, and either auto-logs in from the saved account or clears login state. It
 * then picks the starting tab from the launch intent or a stored notification flag. The unread
 * badges on the second and third tabs change only through setTabTwoUnreadCount and
 * setTabThreeUnreadCount, and onResume posts a MainUnreadRefreshRunnable each time. Package-level
 * static helpers take the activity as an argument to reset city filters, find the second tab's
 * fragment, and add or remove the launcher shortcut.
 */
package com.oblalor.android.jobs.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.data.city.CityInfo;
import com.oblalor.android.jobs.JobApplication;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.control.JobPollingAlarm;
import com.oblalor.android.jobs.control.RecommendPollingAlarm;
import com.oblalor.android.jobs.history.CategoryHistoryDb;
import com.oblalor.android.jobs.detail.ChanceFragment;
import com.oblalor.android.jobs.detail.JobHomeFragment;
import com.oblalor.android.jobs.detail.UserCenterFragment;
import com.oblalor.android.jobs.response.FilterItem;
import com.oblalor.android.jobs.response.FiltersResponse;
import com.oblalor.android.jobs.intension.IntensionFilterRequest;
import com.oblalor.android.lib.login.LoginCallback;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.lib.http.RequestQueue;
import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 首页
 */
public class MainActivity extends GJLifeActivity {
	/**
	 * Public so collaborators can reach it; onActivityResult reads its currentTab.fragment to
	 * decide which fragment receives forwarded results.
	 */
	public MainTabHostManager tabManager;
	/**
	 * Created with the activity at field initialisation and handed to LoginHelper.autoLogin in
	 * onCreate.
	 */
	private LoginCallback loginListener = new MainLoginCallback(this);

	public RelativeLayout tabLayout;
	public TabWidget tabWidget;
	public TabHost tabHost;

	/**
	 * Registered at most once in onCreate and unregistered in onDestroy only if it was set, so an
	 * early return from onCreate leaves nothing to unregister.
	 */
	private BroadcastReceiver messageReceiver;

	/**
	 * Badge text views taken from the second and third tab indicators; they stay null until
	 * onCreate inflates the indicators, so the badge setters depend on onCreate having run.
	 */
	private TextView tabTwoMsgCount;
	private TextView tabThreeMsgCount;

	/**
	 * 以当前城市重置城市和区域筛选项，并重新请求筛选数据
	 */
	static void refreshCityFilters(MainActivity activity) {
		// When no config is loaded yet, nothing is reset and no request is sent.
		if (JobApplication.config != null) {
			CityInfo city = AppDataUtil.getCityInfo(activity);
			// Overwrites the stored city entry with the current city's name and id.
			JobApplication.config.filters.put("city",
					new FilterItem("city", "城市", city.cityName, String.valueOf(city.cityId)));
			// The district resets to "不限" with value -1, so a district picked under the previous
			// city is not carried into the new one.
			JobApplication.config.filters.put("district",
					new FilterItem("district", "区域", "不限", "-1"));
			IntensionFilterRequest request = new IntensionFilterRequest();
			request.action = 1;
			request.filters = JobApplication.config.filters;
			// The filter response is handled by MainJobCallback and parsed as FiltersResponse;
			// onCreate sends the same request type with action 2 and a different callback.
			request.listener = new MainJobCallback(activity, FiltersResponse.class);
			RequestQueue.getInstance().enqueue(request);
		}
	}

	/**
	 * 取得第二个tab的fragment，不存在时返回null
	 */
	static ChanceFragment findChanceFragment(MainActivity activity) {
		Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tab_two");
		// Returns null both when no fragment has been added under "tab_two" yet and when the
		// fragment under that tag is some other type.
		return fragment instanceof ChanceFragment ? (ChanceFragment) fragment : null;
	}

	/**
	 * 删除桌面快捷方式
	 */
	static void removeShortcut(MainActivity activity) {
		// The name and launch intent mirror the ones that addShortcut builds, both pointing at
		// LaunchActivity with MAIN and LAUNCHER, so the removal describes the same shortcut that
		// was installed.
		Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
		intent.putExtra("android.intent.extra.shortcut.NAME", activity.getString(R.string.app_name));
		Intent launchIntent = new Intent();
		launchIntent.setClassName(activity, "com.oblalor.android.jobs.activity.LaunchActivity");
		launchIntent.setAction("android.intent.action.MAIN");
		launchIntent.addCategory("android.intent.category.LAUNCHER");
		intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
		activity.sendBroadcast(intent);
	}

	/**
	 * 创建桌面快捷方式
	 */
	static void addShortcut(MainActivity activity) {
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		intent.putExtra("android.intent.extra.shortcut.NAME", activity.getString(R.string.app_name));
		// A false "duplicate" flag asks the launcher not to add a second shortcut with the same
		// name.
		intent.putExtra("duplicate", false);
		Intent launchIntent = new Intent("android.intent.action.MAIN");
		launchIntent.addCategory("android.intent.category.LAUNCHER");
		launchIntent.setComponent(new ComponentName(activity.getPackageName(), LaunchActivity.class.getName()));
		intent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
		intent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE",
				Intent.ShortcutIconResource.fromContext(activity, R.drawable.icon));
		activity.sendBroadcast(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// After the base class flags an unexpected stop, setup ends here, so tabHost, the receiver
		// and the tab views are never created.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		mContext = getApplicationContext();
		mShowBackButtonInTitleBar = false;

		// 设置list 轮训
		RecommendPollingAlarm.scheduleAlarm();

		// 设置content view
		setContentView(R.layout.main_fragment_tabs);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		tabLayout = (RelativeLayout) findViewById(R.id.tabLayout);
		this.tabWidget = (TabWidget) findViewById(android.R.id.tabs);
		// setup() must run before any tab is added, because this TabHost is found by id rather
		// than supplied by a TabActivity.
		tabHost.setup();
		this.tabManager = new MainTabHostManager(this, tabHost,
				R.id.realtabcontent);

		LayoutInflater inflater = LayoutInflater.from(this);
		View oneView = inflater.inflate(R.layout.main_tab_indicator, null);
		View twoView = inflater.inflate(R.layout.main_tab_indicator, null);
		View threeView = inflater.inflate(R.layout.main_tab_indicator, null);
		// Only the second and third indicators keep a badge reference; the first tab never shows a
		// count.
		tabTwoMsgCount = (TextView) twoView.findViewById(R.id.myinfo_tab_msg_count);
		tabThreeMsgCount = (TextView) threeView.findViewById(R.id.myinfo_tab_msg_count);

		ImageView oneImageIndicator = (ImageView) oneView
				.findViewById(R.id.icon);
		ImageView twoImageIndicator = (ImageView) twoView
				.findViewById(R.id.icon);
		ImageView threeImageIndicator = (ImageView) threeView
				.findViewById(R.id.icon);
		oneImageIndicator
				.setImageResource(R.drawable.selector_home_tab_one);
		twoImageIndicator
				.setImageResource(R.drawable.selector_home_tab_two);
		threeImageIndicator
				.setImageResource(R.drawable.selector_home_tab_four);

		// These tags are the same strings that selectTab, findChanceFragment and
		// onSaveInstanceState depend on, and the order of the addTab calls fixes the indices 0, 1
		// and 2 that selectTab uses.
		this.tabManager.addTab(
				tabHost.newTabSpec("tab_one").setIndicator(oneView),
				JobHomeFragment.class, 1, 0);
		this.tabManager.addTab(
				tabHost.newTabSpec("tab_two").setIndicator(twoView),
				ChanceFragment.class, 2, 1);
		this.tabManager.addTab(
				tabHost.newTabSpec("tab_three").setIndicator(
						threeView), UserCenterFragment.class, 4,
				3);

		// Restores the tab tag that onSaveInstanceState stored under "tab".
		if (savedInstanceState != null) {
			// 恢复保存的tab
			this.tabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}

		// 设置job polling
		JobPollingAlarm.schedulePolling();

		final SharedPreferences settings = this.getSharedPreferences(
				"job-business", Context.MODE_PRIVATE);
		final boolean jobRequirementSetted = settings.getBoolean("job_requirement_setted", false);
		// Filters are fetched only when the user has set job requirements and no config is loaded
		// yet. The result goes to MainCityCheckCallback.
		if (jobRequirementSetted && JobApplication.config == null) {
			// 更新列表筛选项
			IntensionFilterRequest request = new IntensionFilterRequest();
			request.action = 2;
			request.listener = new MainCityCheckCallback(this,
					FiltersResponse.class);
			RequestQueue.getInstance().enqueue(request);
		}

		// Prevents a second registration of the receiver.
		if (messageReceiver == null) {
			messageReceiver = new MainBroadcastReceiver(this);
			IntentFilter fil = new IntentFilter();
			fil.addAction("com.oblalor.android.jobs.activity.CityActivity.ACTION_CITY_CHANGED");
			fil.addAction("com.oblalor.android.intent.action.WEBIM_NEW_MSG_TOTAL_NUM");
			fil.addAction("com.oblalor.android.jobs.action.OPERATE_MESSAGE_INCOMING");
			registerReceiver(messageReceiver, fil);
		}

		// 有保存的账号信息则自动登录，否则清空登录信息
		String[] loginUserInfo = LoginHelper.getSavedAccount();
		// A non-empty account entry at index 0, or failing that at index 2, triggers the same
		// silent auto-login. Otherwise any leftover login state is cleared.
		if (loginUserInfo[0] != null
				&& loginUserInfo[0].length() > 0) {
			LoginHelper.autoLogin(getApplicationContext(), loginListener, false);
		} else if (loginUserInfo[2] != null
				&& loginUserInfo[2].length() > 0) {
			LoginHelper.autoLogin(getApplicationContext(), loginListener, false);
		} else {
			// 清空登陆信息
			LoginHelper.logout(getApplicationContext());
		}

		// 获得目标tab的值,并设置相关行为
		String extraTarget = getIntent().getStringExtra("extra_target_tab");
		// A missing CHANCE_COUNT gives 0, which hides the second-tab badge.
		final int chanceFilterCount = getIntent().getIntExtra("CHANCE_COUNT", 0);
		if (!TextUtils.isEmpty(extraTarget)) {
			selectTab(extraTarget);
			setTabTwoUnreadCount(chanceFilterCount);
		}

		// 来自push通知进入的，默认选中第二个tab并清除状态。
		if (settings.getBoolean("job_from_notification", false)) {
			selectTab("tab_two");
			setTabTwoUnreadCount(chanceFilterCount);

			settings.edit()
					.putBoolean("job_from_notification", false)
					.commit();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, with refresh false and count 0.
		postDelayedRefresh(false, 0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This only switches the tab. The activity's intent is not replaced, so onPause keeps
		// reading CHANCE_COUNT from the intent that first started the activity.
		String extraTarget = intent.getStringExtra("extra_target_tab");
		if (!TextUtils.isEmpty(extraTarget)) {
			selectTab(extraTarget);
		}
	}

	/**
	 * 选中指定tab
	 * 
	 * @param tag
	 *            要选中tab的tag
	 */
	private void selectTab(String tag) {
		// Maps a tag to the index given by the addTab order. An unrecognised tag leaves the
		// current tab unchanged. The tag must not be null, because equals is called on it, and
		// both callers check TextUtils.isEmpty first.
		int tabIndex = -1;
		if (tag.equals("tab_one")) {
			tabIndex = 0;
		} else if (tag.equals("tab_two")) {
			tabIndex = 1;
		} else if (tag.equals("tab_three")) {
			tabIndex = 2;
		}
		if (tabIndex != -1) {
			tabHost.setCurrentTab(tabIndex);
		}
	}

	/**
	 * 延迟更新
	 * 
	 * @param refresh
	 * @param count
	 */
	public final void postDelayedRefresh(boolean refresh, int count) {
		final Runnable runnable = new MainUnreadRefreshRunnable(this, refresh, count);
		// Posting with a 10 ms delay on tabHost runs the refresh on the UI thread after the
		// current work finishes. It needs tabHost to have been created.
		tabHost.postDelayed(runnable, 10L);
	}

	/**
	 * 设置未读消息个数
	 * 
	 * @param count
	 */
	public final void setTabThreeUnreadCount(int count) {
		// Counts of 1 to 99 are shown as-is and larger counts are capped. For example, 150 is
		// shown as "99+", while 0 or any negative count hides the badge.
		if (count > 0) {
			tabThreeMsgCount.setVisibility(View.VISIBLE);
			tabThreeMsgCount
					.setText(count > 99 ? "99+" : String
							.valueOf(count));
		} else {
			tabThreeMsgCount.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置未读消息个数
	 * 
	 * @param count
	 */
	public final void setTabTwoUnreadCount(int count) {
		if (count > 0) {
			tabTwoMsgCount.setVisibility(View.VISIBLE);
			tabTwoMsgCount
					.setText(count > 99 ? "99+" : String
							.valueOf(count));
		} else {
			tabTwoMsgCount.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// save the selected tab
		outState.putString("tab", tabHost.getCurrentTabTag());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and asks for confirmation through MainExitDialogListener. Every other
		// key returns false without reaching the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showConfirmDialog("确定要退出求职宝吗？", new MainExitDialogListener(this));
			return true;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Each pause resets the second-tab badge to the launch intent's CHANCE_COUNT, or hides it
		// when that extra is missing.
		final int chanceFilterCount = getIntent().getIntExtra("CHANCE_COUNT", 0);
		// 切换到其他activity时，更新未读数目
		setTabTwoUnreadCount(chanceFilterCount);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
		}
		// Releases the CategoryHistoryDb instance held for the app and records an "exit" tracking
		// event.
		CategoryHistoryDb.releaseInstance();
		DisplayUtil.trackEvent("exit");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results reach only the first and third tabs' fragments. When the second tab is current,
		// nothing is forwarded from here.
		if (tabManager.currentTab.fragment instanceof JobHomeFragment) {
			((JobHomeFragment) tabManager.currentTab.fragment).onActivityResult(
					requestCode, resultCode, data);
		} else if (tabManager.currentTab.fragment instanceof UserCenterFragment) {
			((UserCenterFragment) tabManager.currentTab.fragment).onActivityResult(
					requestCode, resultCode, data);
		}
	}

}
