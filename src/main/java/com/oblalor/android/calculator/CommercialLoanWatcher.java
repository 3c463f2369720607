/*
 * Keeps the fragment's params.commercialAmount in step with the commercial input as the user
 * types, and hides the commercial error label once any text is present.
 */
package com.oblalor.android.calculator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CommercialLoanWatcher implements TextWatcher {

	final MixedLoanFragment fragment;

	CommercialLoanWatcher(MixedLoanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void afterTextChanged(final Editable s) {

	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {

	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {

		// Empty text resets the amount to 0 but leaves any error label showing.
		if (s == null || s.length() <= 0) {
			fragment.params.commercialAmount = 0;
		} else {
			fragment.commercialErrorView.setVisibility(View.GONE);

			try {
				// Parses the field's current text rather than s. Text the float parser rejects,
				// such as "." or "1.2.3", sets the amount to 0.
				fragment.params.commercialAmount = Float.parseFloat(fragment.commercialInput
						.getText().toString());
			} catch (Exception e) {

				fragment.params.commercialAmount = 0;
			}
		}
	}

}
