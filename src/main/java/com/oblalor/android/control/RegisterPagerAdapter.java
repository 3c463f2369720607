/*
 * Pager adapter for the register screen that serves fragments straight from the given list, so the
 * page count is the list size and each position maps to the fragment at that index.
 */
package com.oblalor.android.control;

import android.support.v4.app.Fragment;

import java.util.List;

final class RegisterPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final RegisterActivity activity;

	List fragments;

	public RegisterPagerAdapter(final RegisterActivity activity, final android.support.v4.app.FragmentManager fm, final List fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}

	@Override
	public final Fragment getItem(final int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}
}
