/*
 * Updates calcParams.housePrice on every change to the house price input, and hides its error
 * label once any text is present.
 */
package com.oblalor.android.calculator;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class HousePriceWatcher implements TextWatcher {
	final CalculatorFundFragment fragment;

	HousePriceWatcher(CalculatorFundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
		if (s != null && s.length() > 0) {
			fragment.houseTotalPriceError.setVisibility(View.GONE);
			try {
				// The value is read from the input rather than from s. Text that does not parse,
				// such as a lone ".", sets housePrice to 0, and so does empty text.
				fragment.calcParams.housePrice = Float.parseFloat(fragment.houseTotalPriceInput
						.getText().toString());
			} catch (final Exception e) {
				fragment.calcParams.housePrice = 0;
			}
		} else {
			fragment.calcParams.housePrice = 0;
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
