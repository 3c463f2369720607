/*
 * When the commercial amount field gains focus, posts a CommercialScrollRunnable to the fragment's
 * scroll container, so the scroll runs after pending UI-thread work.
 */
package com.oblalor.android.calculator;

import android.view.View;

final class CommercialFocusListener implements View.OnFocusChangeListener {

	final MixedLoanFragment fragment;

	CommercialFocusListener(MixedLoanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFocusChange(final View view, final boolean hasFocus) {
		if (hasFocus) {
			fragment.scrollContainer.post(new CommercialScrollRunnable(this));
		}
	}
}
