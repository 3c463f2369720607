/*
 * Updates calcParams.loanAmount on every change to the loan amount input, and hides its error
 * label once any text is present.
 */
package com.oblalor.android.calculator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LoanAmountWatcher implements TextWatcher {
	final CalculatorFundFragment fragment;

	LoanAmountWatcher(CalculatorFundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		if (s != null && s.length() > 0) {
			fragment.loanAmountError.setVisibility(View.GONE);
			try {
				// The value is read from the input rather than from s. Unparseable text such as
				// "." sets loanAmount to 0, and so does empty text.
				fragment.calcParams.loanAmount = Float.parseFloat(fragment.loanAmountInput
						.getText().toString());
			} catch (final Exception e) {
				fragment.calcParams.loanAmount = 0;
			}
		} else {
			fragment.calcParams.loanAmount = 0;
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count,
			final int after) {
	}

	@Override
	public final void afterTextChanged(final Editable s) {
	}
}
