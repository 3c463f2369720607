/*
 * Handles the mixed-loan submit button. For source code 100 it first records a user trace and an
 * analytics event with the chosen options. It then checks both amount fields for emptiness,
 * against amountPattern, and for a positive value, showing an error under each field that fails.
 * Only when both pass does it run LoanCalculator.calculateCombined on the fragment's params, store
 * params.copy() under a fresh AppDataUtil key, and start CalculateResultActivity with that key.
 */
package com.oblalor.android.calculator;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;
import java.util.regex.Matcher;

final class SubmitClickListener implements View.OnClickListener {

	final MixedLoanFragment fragment;

	SubmitClickListener(MixedLoanFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		// Tracking runs before validation, so the event is recorded even when the input is then
		// rejected.
		if (fragment.activity.getFrom() == 100) {
			GJApplication.getErrorReporter().recordUserTrace(840);
			HashMap<String, String> params = new HashMap<String, String>();
			// Any checked id other than equalPrincipalButton, including no selection, is reported
			// as equal installment.
			params.put("还款方式的选择", fragment.repayTypeGroup
					.getCheckedRadioButtonId() == ViewIds.equalPrincipalButton
					? "等额本金"
					: "等额本息");
			params.put("按揭年数的选择", fragment.yearSpinner.getSelectedItem()
					.toString());
			// The rate option is read from calcModeGroup; any id other than the two rate buttons
			// is reported as the base rate.
			params.put("贷款利率的选择", fragment.calcModeGroup
					.getCheckedRadioButtonId() == R.id.premium110Button
					? "二套1.1倍"
					: fragment.calcModeGroup.getCheckedRadioButtonId() == R.id.discount85Button
							? "首套85折"
							: "基准利率");
			DisplayUtil.trackEvent(GJApplication.getInstance(), "bn_fd_zh", params);
		}

		boolean validCommercial = true;
		boolean validFund = true;
		String commercial = "";
		commercial = fragment.commercialInput.getText().toString();

		// Whitespace-only input counts as empty. Text with surrounding spaces is not empty but
		// fails the pattern, which allows no spaces.
		if (TextUtils.isEmpty(commercial.trim())) {
			validCommercial = false;
			fragment.commercialErrorView.setText("  商业贷款不能为空！");
			fragment.commercialErrorView.setVisibility(View.VISIBLE);
		} else {
			Matcher m = fragment.activity.amountPattern.matcher(commercial);
			if (m.matches()) {
				// 输入的是合法数字
				if (Float.parseFloat(commercial) <= 0) {
					validCommercial = false;
					fragment.commercialErrorView.setText("  商业贷款为大于0的数！");
					fragment.commercialErrorView.setVisibility(View.VISIBLE);
				}
			} else {
				// 非法数字
				validCommercial = false;
				fragment.commercialErrorView.setText("  商业贷款整数至多5位，小数至多1位！");
				fragment.commercialErrorView.setVisibility(View.VISIBLE);
			}
		}

		String fund = "";
		fund = fragment.fundInput.getText().toString();
		// The fund field is checked even when the commercial field already failed, so both errors
		// can show after one tap.
		if (TextUtils.isEmpty(fund.trim())) {
			validFund = false;
			fragment.fundErrorView.setText("  公积金贷款不能为空！");
			fragment.fundErrorView.setVisibility(View.VISIBLE);
		} else {
			Matcher m = fragment.activity.amountPattern.matcher(fund);
			if (m.matches()) {
				// 输入的是合法数字
				if (Float.parseFloat(fund) <= 0) {
					validFund = false;
					fragment.fundErrorView.setText("  公积金贷款为大于0的数！");
					fragment.fundErrorView.setVisibility(View.VISIBLE);
				}
			} else {
				// 非法数字
				validFund = false;
				fragment.fundErrorView.setText("  公积金贷整数至多5位，小数至多1位！");
				fragment.fundErrorView.setVisibility(View.VISIBLE);
			}
		}

		if (validCommercial && validFund) {
			Intent intent = new Intent(fragment.activity,
					CalculateResultActivity.class);
			String key = AppDataUtil.nextKey();
			// The calculation runs on the live params before copy is taken, so the stored object
			// carries the computed results the result screen reads.
			LoanCalculator.calculateCombined(fragment.params);
			AppDataUtil.put(key, fragment.params.copy());
			intent.putExtra("RESULT_KEY", key);
			fragment.startActivity(intent);
		}
	}

}
