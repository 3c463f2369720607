/*
 * Maps the repayment radio choice to calcParams.repayMethod.
 */
package com.oblalor.android.calculator;

import android.widget.RadioGroup;

import com.oblalor.android.ViewIds;

final class InterestTypeListener implements RadioGroup.OnCheckedChangeListener {
	final CalculatorFundFragment fragment;

	InterestTypeListener(CalculatorFundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group,
			final int checkedId) {
		// 0 selects LoanCalculator's default equal-instalment branch and 1 selects its
		// equal-principal branch. Any other id leaves the value unchanged.
		if (checkedId == ViewIds.equalPaymentButton) {
			fragment.calcParams.repayMethod = 0;
		} else if (checkedId == ViewIds.equalPrincipalButton) {
			fragment.calcParams.repayMethod = 1;
		}
	}
}
