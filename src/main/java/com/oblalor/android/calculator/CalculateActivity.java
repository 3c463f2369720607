/*
 * Hosts a three-tab loan calculator. onCreate wires three header views and a ViewPager, and
 * selectTab keeps the header selection and currentTab in step with a chosen page. The house price
 * and source code read from the launching Intent are kept for fragments, which read them through
 * the getters. amountPattern is shared for validating amounts. onPause and onResume use the paused
 * flag so that, on a return from pause, the current tab's fragment gets onResume called again if
 * it reports itself resumed.
 */
package com.oblalor.android.calculator;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;

import java.util.regex.Pattern;

public class CalculateActivity extends GJLifeActivity {

	View rootView;

	private TextView titleView;

	private RelativeLayout firstTab;
	private RelativeLayout secondTab;
	private RelativeLayout thirdTab;

	ViewPager pager;

	BusinessLoanFragment firstFragment;

	CalculatorFundFragment secondFragment;

	MixedLoanFragment thirdFragment;

	private float housePrice;

	private int fromSource;

	private final int TAB_FIRST = 0;

	private final int TAB_SECOND = 1;

	private final int TAB_THIRD = 2;

	/**
	 * Stays -1 until selectTab runs, so before any tab is chosen onResume falls to its default
	 * case and touches no fragment.
	 */
	private int currentTab = -1;

	/**
	 * Set in onPause and cleared at the end of onResume, so the fragment re-resume runs only after
	 * a pause and not on the first resume.
	 */
	private boolean paused = false;

	/**
	 * Accepts up to five integer digits and an optional point with at most one decimal digit, with
	 * at least one digit in all, e.g. "12345.6" or "3." match, "123456", "1.25", "." and the empty
	 * string do not.
	 */
	public final Pattern amountPattern = Pattern.compile("^(?=.*\\d)\\d{0,5}(\\.\\d?)?$");

	// Refreshes the fragment shown on the given tab
	static void refreshTab(CalculateActivity activity, int tab) {
		// Any tab value other than 1 or 2, including -1, falls to the first fragment.
		switch (tab) {
		case 1:
			activity.secondFragment.hideErrorLabels();
			break;
		case 2:
			activity.thirdFragment.hideErrorLabels();
			break;
		default:
			activity.firstFragment.hideErrorLabels();
			break;
		}
	}

	public final float getHousePrice() {
		return housePrice;
	}

	public final int getFrom() {
		return fromSource;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Returns before setContentView, so in this case none of the view, pager or tab fields are
		// assigned.
		if (mApplicationStopedUnexpectedly) {
			return;
		}

		setContentView(LayoutIds.activity_calculate);

		// Missing extras fall back to 0 for the price and -1 for the source.
		housePrice = this.getIntent().getFloatExtra("housePrice", 0);
		fromSource = this.getIntent().getIntExtra("EXTRA_FROM", -1);

		rootView = findViewById(ViewIds.root_layout);

		titleView = (TextView) findViewById(ViewIds.center_text);
		titleView.setText("房贷计算器");

		firstTab = (RelativeLayout) findViewById(ViewIds.first_tab);
		// Only the first header starts selected, matching the pager's default first page 0.
		firstTab.setSelected(true);
		secondTab = (RelativeLayout) findViewById(ViewIds.second_tab);
		secondTab.setSelected(false);
		thirdTab = (RelativeLayout) findViewById(ViewIds.third_tab);
		thirdTab.setSelected(false);

		firstTab.setOnClickListener(new FirstTabClickListener(this));

		secondTab.setOnClickListener(new SecondTabClickListener(this));

		thirdTab.setOnClickListener(new ThirdTabClickListener(this));

		pager = (ViewPager) findViewById(ViewIds.view_pager);
		pager.setAdapter(new CalculatePagerAdapter(this,
				getSupportFragmentManager()));
		pager.setOnPageChangeListener(new CalculatePageChangeListener(this));
	}

	/**
	 * Positions outside 0..2 leave both the headers and currentTab unchanged.
	 */
	final void selectTab(final int pos) {
		switch (pos) {
		case TAB_FIRST:
			firstTab.setSelected(true);
			secondTab.setSelected(false);
			thirdTab.setSelected(false);
			currentTab = TAB_FIRST;
			break;
		case TAB_SECOND:
			firstTab.setSelected(false);
			secondTab.setSelected(true);
			thirdTab.setSelected(false);
			currentTab = TAB_SECOND;
			break;
		case TAB_THIRD:
			firstTab.setSelected(false);
			secondTab.setSelected(false);
			thirdTab.setSelected(true);
			currentTab = TAB_THIRD;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (paused) {
			switch (currentTab) {
			case TAB_FIRST:
				// The fragment is re-resumed only if it reports itself resumed; otherwise nothing
				// is done for it.
				if (firstFragment.isResumed()) {
					firstFragment.onResume();
				}
				break;
			case TAB_SECOND:
				if (secondFragment.isResumed()) {
					secondFragment.onResume();
				}
				break;
			case TAB_THIRD:
				if (thirdFragment.isResumed()) {
					thirdFragment.onResume();
				}
				break;
			default:
				break;
			}
		}
		paused = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	private InputMethodManager inputMethodManager = null;

	/**
	 * Fetches the input method service once and caches it. Any exception is swallowed, including
	 * the one thrown when getCurrentFocus returns null because no view has focus, so the call then
	 * does nothing.
	 */
	public final void hideKeyboard() {
		try {
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			inputMethodManager = inputMethodManager;
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is used as a tab index: 0, 1 or 2 moves both the pager and the headers
		// to that tab, and any other code is ignored.
		switch (requestCode) {
		case TAB_FIRST:
			pager.setCurrentItem(TAB_FIRST);
			selectTab(TAB_FIRST);
			break;
		case TAB_SECOND:
			pager.setCurrentItem(TAB_SECOND);
			selectTab(TAB_SECOND);
			break;
		case TAB_THIRD:
			pager.setCurrentItem(TAB_THIRD);
			selectTab(TAB_THIRD);
			break;
		default:
			break;
		}
	}
}
