package com.oblalor.android.calculator;

final class CalculatePageChangeListener implements android.support.v4.view.ac {
	final CalculateActivity activity;

	CalculatePageChangeListener(CalculateActivity activity) {
		this.activity = activity;
	}

	/**
	 * Keeps the activity's page state and tab highlight in step with swipes.
	 */
	@Override
	public final void b(final int position) {
		activity.onPageChanged(position);
		activity.selectTab(position);
	}

	@Override
	public final void a(final int arg0, final float arg1) {
	}

	@Override
	public final void a(final int state) {
	}
}
