/*
 * Supplies the three calculator pages to the pager from a list built once in the constructor. The
 * constructor also stores each page on the activity's fragment fields.
 */
package com.oblalor.android.calculator;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

final class CalculatePagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
	private ArrayList fragments;
	final CalculateActivity activity;

	public CalculatePagerAdapter(CalculateActivity activity, final android.support.v4.app.FragmentManager fm) {
		super(fm);

		this.activity = activity;
		fragments = new ArrayList();
		activity.firstFragment = new BusinessLoanFragment();
		activity.secondFragment = new CalculatorFundFragment();
		activity.thirdFragment = new MixedLoanFragment();
		// List order fixes the page indexes: 0 is BusinessLoanFragment, 1 is
		// CalculatorFundFragment and 2 is MixedLoanFragment. SecondTabClickListener selects index
		// 1.
		fragments.add(activity.firstFragment);
		fragments.add(activity.secondFragment);
		fragments.add(activity.thirdFragment);
	}

	@Override
	public final Fragment getItem(final int index) {
		return (Fragment) fragments.get(index);
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}
}
