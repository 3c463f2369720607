/*
 * Maps the checked rate button to a multiplier: 1.1 for premium, 0.85 for discount, and 1 for any
 * other id. It then stores the base yearly rate times that multiplier in params.commercialRate.
 */
package com.oblalor.android.calculator;

import android.widget.RadioGroup;

import com.oblalor.android.R;
import com.oblalor.android.ViewIds;

final class InterestRateCheckedListener
		implements
			RadioGroup.OnCheckedChangeListener {

	final MixedLoanFragment fragment;

	InterestRateCheckedListener(MixedLoanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkStatus) {
		if (checkStatus == R.id.premium110Button) {
			fragment.rateFactor = 1.1f;
		} else if (checkStatus == R.id.discount85Button) {
			fragment.rateFactor = 0.85f;
		} else {
			fragment.rateFactor = 1f;
		}
		// Uses the yearRate last set by the year spinner, e.g. 0.049 × 0.85 ≈ 0.04165.
		fragment.params.commercialRate = fragment.yearRate * fragment.rateFactor;
	}

}
