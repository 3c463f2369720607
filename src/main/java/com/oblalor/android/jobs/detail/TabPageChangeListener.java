package com.oblalor.android.jobs.detail;

import android.support.v4.view.ac;

/**
 * Keeps the tab highlight in line with the visible page. Page 1 selects tab two, and any other
 * page selects tab one.
 */
class TabPageChangeListener implements ac {

	final JobHomeFragment owner;

	TabPageChangeListener(final JobHomeFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void b(final int index) {

		switch (index) {
		case 1: {
			owner.selectTab(1);

		}
			break;
		default:
			owner.selectTab(0);
			break;
		}

	}

	@Override
	public final void a(final int index, final float value) {
	}

	@Override
	public final void a(final int index) {
	}

}
