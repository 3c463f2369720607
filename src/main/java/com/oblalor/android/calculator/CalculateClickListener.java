/*
 * Validates the fund-loan form and opens the result screen when the calculate button is tapped.
 * When the activity's getFrom() returns 100 it first sends an analytics event naming the chosen
 * options. It then checks whichever amount input is visible. Only if that check passes does it run
 * LoanCalculator.calculateRepayment on the fragment's shared LoanParams, store the result under a
 * fresh AppDataUtil key and start CalculateResultActivity with that key. Any failed check shows
 * the matching error label and returns before the calculation.
 */
package com.oblalor.android.calculator;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

final class CalculateClickListener implements View.OnClickListener {
	final CalculatorFundFragment fragment;

	CalculateClickListener(CalculatorFundFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		if (fragment.activity.getFrom() == 100) {
			GJApplication.getErrorReporter().recordUserTrace(839);

			// Each analytics entry pairs an option label with the text of the current radio or
			// spinner choice.
			final HashMap<String, String> paramsMap = new HashMap<String, String>();
			paramsMap.put(
					"还款方式的选择",
					fragment.interestTypeGroup
							.getCheckedRadioButtonId() == ViewIds.equalPrincipalButton ? "等额本金"
							: "等额本息");
			paramsMap.put(
					"计算方式的选择",
					fragment.calcMethodGroup
							.getCheckedRadioButtonId() == ViewIds.byTotalButton ? "根据总额"
							: "根据揭成数");
			paramsMap.put("按揭成数的选择", fragment.downPaymentSpinner.getSelectedItem().toString());
			paramsMap.put("按揭年数的选择", fragment.yearsSpinner.getSelectedItem().toString());
			// The rate group is hidden by the fragment, so this reads whatever button it has
			// checked and falls back to the last label when neither listed button is checked.
			paramsMap.put(
					"贷款利率的选择",
					fragment.rateTypeGroup.getCheckedRadioButtonId() == ViewIds.secondHomeRateButton ? "二套1.1倍"
							: fragment.rateTypeGroup
							.getCheckedRadioButtonId() == ViewIds.firstHomeRateButton ? "首套85折" : "基准利率");
			DisplayUtil.trackEvent(GJApplication.getInstance(), "bn_fd_gjj", paramsMap);
		}

		// Only the input in the visible layout is checked, because CalcMethodListener shows one
		// layout and hides the other. The checks run in the order empty, format, positive, and the
		// first failure wins.
		if (fragment.houseTotalPriceLayout.getVisibility() == View.VISIBLE) {
			final String price = fragment.houseTotalPriceInput.getText().toString();
			// Blank or whitespace-only text fails here, but the pattern below sees the untrimmed
			// text.
			if (TextUtils.isEmpty(price.trim())) {
				fragment.houseTotalPriceError.setText("  房屋总价不能为空！");
				fragment.houseTotalPriceError.setVisibility(View.VISIBLE);
				return;
			}
			if (!fragment.activity.amountPattern.matcher(price).matches()) {
				fragment.houseTotalPriceError.setText("  房屋总价整数至多5位，小数至多1位！");
				fragment.houseTotalPriceError.setVisibility(View.VISIBLE);
				return;
			}
			// The parse runs only on text the pattern accepted. A value at or below zero that the
			// pattern lets through is still rejected here.
			if (Float.parseFloat(price) <= 0) {
				fragment.houseTotalPriceError.setText("  房屋总价为大于0的数！");
				fragment.houseTotalPriceError.setVisibility(View.VISIBLE);
				return;
			}
		} else if (fragment.loanAmountLayout.getVisibility() == View.VISIBLE) {
			final String loanAmount = fragment.loanAmountInput.getText().toString();
			if (TextUtils.isEmpty(loanAmount.trim())) {
				fragment.loanAmountError.setText("  贷款总额不能为空！");
				fragment.loanAmountError.setVisibility(View.VISIBLE);
				return;
			}
			if (!fragment.activity.amountPattern.matcher(fragment.loanAmountInput.getText()
					.toString()).matches()) {
				fragment.loanAmountError.setText("  贷款总额整数至多5位，小数至多1位！");
				fragment.loanAmountError.setVisibility(View.VISIBLE);
				return;
			}
			if ((Float.parseFloat(loanAmount)) <= 0) {
				fragment.loanAmountError.setText("  贷款总额为大于0的数！");
				fragment.loanAmountError.setVisibility(View.VISIBLE);
				return;
			}
		}

		// The calculation runs after validation and before toResult, so the stored result reflects
		// the current inputs. The result itself goes into AppDataUtil, and only its key goes into
		// the Intent under "RESULT_KEY".
		final Intent intent = new Intent(fragment.activity, CalculateResultActivity.class);
		final String resultKey = AppDataUtil.nextKey();
		LoanCalculator.calculateRepayment(fragment.calcParams);
		AppDataUtil.put(resultKey,
				fragment.calcParams.toResult());
		intent.putExtra("RESULT_KEY", resultKey);
		fragment.startActivity(intent);
	}
}
