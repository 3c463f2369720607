/*
 * Keeps the fragment's params.fundAmount in step with the provident fund input as the user types,
 * and hides the fund error label once any text is present.
 */
package com.oblalor.android.calculator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ProvidentFundLoanWatcher implements TextWatcher {

	final MixedLoanFragment fragment;

	ProvidentFundLoanWatcher(MixedLoanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}

	@Override
	public final void beforeTextChanged(final CharSequence charSequence,
			final int start, final int count, final int after) {

	}

	@Override
	public final void onTextChanged(final CharSequence charSequence,
			final int start, final int before, final int count) {
		// Empty text resets the amount to 0 but leaves any error label showing.
		if (charSequence == null || charSequence.length() <= 0) {
			fragment.params.fundAmount = 0;
		} else {
			fragment.fundErrorView.setVisibility(View.GONE);
			try {
				// Parses the field's current text rather than charSequence. Text the float parser
				// rejects, such as "." or "1.2.3", sets the amount to 0.
				fragment.params.fundAmount = Float.parseFloat(fragment.fundInput.getText().toString());
			} catch (Exception e) {
				fragment.params.fundAmount = 0;
			}
		}
	}
}
