/*
 * Hosts two registration fragments in a ViewPager, with two clickable tab layouts above it. Page 0
 * registers by phone and page 1 is the common form. Tab clicks and page changes are handled by
 * listener classes that receive this activity. selectTab keeps the tabs' selected state in step
 * with currentTab.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.detail.RegisterByPhoneFragment;
import com.oblalor.android.jobs.detail.RegisterFragment;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends GJLifeActivity
{

	/**
	 * Read from the "extra_from" intent extra; stays 0 when the extra is absent.
	 */
	public int fromType = 0;

	// 当前tab索引
	private int currentTab = 0;

	private RelativeLayout phoneTabLayout;

	private RelativeLayout commonTabLayout;

	ViewPager viewPager;

	private RegisterPagerAdapter pagerAdapter;

	private List fragments;

	private RegisterFragment commonFragment;

	private RegisterByPhoneFragment phoneFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When this flag is set, setup stops before any view is found, so the tab fields stay null
		// and selectTab must not run.
		if (mApplicationStopedUnexpectedly)
			return;
		setContentView(R.layout.jobs_activity_register);
		Intent intent = getIntent();
		if (intent == null) {
			// Without an intent the activity closes and no views or fragments are set up.
			finish();

		} else {

			fromType = intent.getIntExtra("extra_from", 0);

			phoneTabLayout = (RelativeLayout)findViewById(R.id.rlTabPhoneItem);
			commonTabLayout = (RelativeLayout)findViewById(R.id.rlTabCommonItem);
			viewPager = (ViewPager)findViewById(R.id.vp_register_viewpager);

			phoneTabLayout.setOnClickListener(new RegisterFirstTabClickListener(this));
			commonTabLayout.setOnClickListener(new RegisterSecondTabClickListener(this));

			// 新建一个集合
			fragments = new ArrayList();

			// 把Fragment加入集合
			phoneFragment = new RegisterByPhoneFragment();
			commonFragment = new RegisterFragment();

			// The order of adding fixes the page index: the phone fragment is page 0 and the
			// common fragment is page 1, matching selectTab, where 0 highlights the phone tab.
			fragments.add(phoneFragment);
			fragments.add(commonFragment);

			// 初始化adapter
			pagerAdapter = new RegisterPagerAdapter(this, getSupportFragmentManager(), fragments);
			// 设置adapter
			viewPager.setAdapter(pagerAdapter);

			viewPager.setOnPageChangeListener(new RegisterPageChangeListener(this));

			// The pager starts on page 0, so the phone tab is highlighted to match.
			selectTab(0);
		}
	}

	/**
	 * Any value other than 0 selects the common tab. Both tab layouts must already have been found
	 * in onCreate.
	 */
	final void selectTab(int tab) {
		currentTab = tab;
		if (currentTab == 0) {
			phoneTabLayout.setSelected(true);
			commonTabLayout.setSelected(false);
		} else {
			phoneTabLayout.setSelected(false);
			commonTabLayout.setSelected(true);
		}
	}

	@Override
	public void preDismissDialog(int num) {
		super.preDismissDialog(num);
	}

}
