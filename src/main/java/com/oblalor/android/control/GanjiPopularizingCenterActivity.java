/*
 * Runs a screen with a two-page ViewPager and two text tabs kept in step with it. Tapping a tab
 * moves the pager, and page changes go to PopularizingPageChangeListener, which gets this activity
 * and can call the package-level selectTab. The starting page comes from the launching intent.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.R;

/**
 * The popularizing center: a pager of two tabs, the promoted house posts and the service shop.
 * The extra "extra_type" (1 = service shop) chooses the tab that opens first.
 */
public class GanjiPopularizingCenterActivity extends GJLifeActivity implements View.OnClickListener {

	Fragment fragmentOne;
	Fragment fragmentTwo;
	private TextView houseTab;
	private TextView shopTab;
	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this flag is set the method returns right after super.onCreate, so no views are
		// looked up and the tab and pager fields stay null.
		if (mApplicationStopedUnexpectedly) {
			return;
		}
		setContentView(R.layout.popularizing_center);
		houseTab = (TextView) findViewById(R.id.popularizing_tab_house);
		shopTab = (TextView) findViewById(R.id.popularizing_tab_shop);
		houseTab.setOnClickListener(this);
		shopTab.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.popularizing_pager);
		viewPager.setAdapter(new PopularizingPagerAdapter(this, getSupportFragmentManager()));
		viewPager.setOnPageChangeListener(new PopularizingPageChangeListener(this));
		// Only an extra of exactly 1 opens the shop tab: an absent extra (default 0) or a value
		// such as 5 both give tab 0.
		int tab = getIntent().getIntExtra("extra_type", 0) == 1 ? 1 : 0;
		viewPager.setCurrentItem(tab);
		// The tab highlight is set directly here as well, so it matches the first page from the
		// start.
		selectTab(tab);
	}

	@Override
	public void onClick(View v) {
		// Any view that is not shopTab, houseTab included, sends the pager to page 0.
		viewPager.setCurrentItem(v == shopTab ? 1 : 0);
	}

	/** Marks tab 0 (house posts) or 1 (service shop) as selected. */
	final void selectTab(int tab) {
		// Each tab compares against its own index, so a value other than 0 or 1 clears both
		// highlights.
		houseTab.setSelected(tab == 0);
		shopTab.setSelected(tab == 1);
	}
}
