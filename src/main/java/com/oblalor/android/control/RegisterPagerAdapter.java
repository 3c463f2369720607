package com.oblalor.android.control;

import android.support.v4.app.Fragment;

import java.util.List;

/**
 * Pager adapter that serves the register fragments from a list.
 */
final class RegisterPagerAdapter extends android.support.v4.app.y {
	final RegisterActivity activity;

	List fragments;

	public RegisterPagerAdapter(final RegisterActivity activity, final android.support.v4.app.i fm, final List fragments) {
		super(fm);
		this.activity = activity;
		this.fragments = fragments;
	}

	@Override
	public final Fragment a(final int position) {
		// The position must be below fragments.size(), or get() throws.
		return (Fragment) fragments.get(position);
	}

	@Override
	public final int a() {
		return fragments.size();
	}
}
