/*
 * Submit listener for the commercial loan form: it may log the chosen options as an analytics
 * event, validates the visible amount field, and stops at the first failure by showing an error
 * view. When the input passes, it runs LoanCalculator on the fragment's params, stores a copied
 * result in AppDataUtil under a new key, and opens CalculateResultActivity with that key.
 */
package com.oblalor.android.calculator;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.lib.debug.DisplayUtil;

import java.util.HashMap;

// 开始计算的点击监听
    final class BusinessLoanSubmitClickListener implements View.OnClickListener {

    /**
     * All form views, params and the activity are reached through this fragment.
     */
    final BusinessLoanFragment fragment;

    BusinessLoanSubmitClickListener(BusinessLoanFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(final View view) {
        // Selection analytics are reported only when the activity reports from == 100.
        if (this.fragment.activity.getFrom() == 100) {

            // Records a user trace with this fixed code before the event is built.
            GJApplication.getErrorReporter().recordUserTrace(838);

            final HashMap<String, String> paramsMap = new HashMap<>();
            // Any checked button other than equalPrincipalButton, including none, is logged as
            // 等额本息.
            paramsMap.put("还款方式的选择",
                    this.fragment.repayTypeGroup.getCheckedRadioButtonId() == R.id.equalPrincipalButton ? "等额本金"
                            : "等额本息");

            paramsMap.put("计算方式的选择",
                    this.fragment.calcModeGroup.getCheckedRadioButtonId() == R.id.totalAmountButton ? "根据总额"
                            : "根据揭成数");
            // Uses the spinner labels, such as "7成" or "20年（240期）", as the logged values.
            paramsMap.put("按揭成数的选择", this.fragment.ratioSpinner.getSelectedItem().toString());
            paramsMap.put("按揭年数的选择", this.fragment.yearSpinner.getSelectedItem().toString());
            // premium110Button logs 二手1.1倍, discount85Button logs 首套85折, anything else logs 基准利率.
            paramsMap.put(
                    "贷款利率的选择",
                    this.fragment.rateGroup.getCheckedRadioButtonId() == R.id.premium110Button ? "二手1.1倍"
                            : this.fragment.rateGroup.getCheckedRadioButtonId() == R.id.discount85Button ? "首套85折" : "基准利率");

            DisplayUtil.trackEvent(GJApplication.getInstance(), "bn_fd_sy", paramsMap);
        }

        // House price is checked in mode 0 and loan total in mode 1. Checks run in order: empty,
        // then pattern, then > 0. parseFloat only runs once the pattern has matched.
        if (this.fragment.houseSection.getVisibility() == View.VISIBLE) {// 按揭成数
            final String input = this.fragment.houseTotalInput.getText().toString();
            // Trimming treats input of only spaces as empty, but the pattern check below still
            // sees the untrimmed text.
            if (TextUtils.isEmpty(input.trim())) {
                this.fragment.houseErrorView.setText("  房屋总价不能为空！");
                this.fragment.houseErrorView.setVisibility(View.VISIBLE);
                return;
            }
            if (!this.fragment.activity.amountPattern.matcher(input).matches()) {
                this.fragment.houseErrorView.setText("  房屋总价整数至多5位，小数至多1位！");
                this.fragment.houseErrorView.setVisibility(View.VISIBLE);
                return;
            }
            // This last check rejects values that pass the format but are not above zero.
            if (Float.parseFloat(input) <= 0) {
                this.fragment.houseErrorView.setText("  房屋总价为大于0的数！");
                this.fragment.houseErrorView.setVisibility(View.VISIBLE);
                return;
            }
        } else if (this.fragment.loanSection.getVisibility() == View.VISIBLE) {// 根据总额
            final String input = this.fragment.loanTotalInput.getText().toString();
            if (TextUtils.isEmpty(input.trim())) {
                this.fragment.loanErrorView.setText("  贷款总额不能为空！");
                this.fragment.loanErrorView.setVisibility(View.VISIBLE);
                return;
            }
            if (!this.fragment.activity.amountPattern.matcher(
                    this.fragment.loanTotalInput.getText().toString()).matches()) {
                this.fragment.loanErrorView.setText("  贷款总额整数至多5位，小数至多1位！");
                this.fragment.loanErrorView.setVisibility(View.VISIBLE);
                return;
            }
            if (Float.parseFloat(input) <= 0) {
                this.fragment.loanErrorView.setText("  贷款总额为大于0的数！");
                this.fragment.loanErrorView.setVisibility(View.VISIBLE);
                return;
            }
        }

        // 保存结果，跳转下一个页面
        final Intent intent = new Intent(this.fragment.activity, CalculateResultActivity.class);
        // The result travels through AppDataUtil under a fresh key. Only the key goes into the
        // Intent.
        final String resultKey = AppDataUtil.nextKey();

        // Calculation uses params as the listeners last left them, not a fresh read of the fields.
        LoanCalculator.calculateRepayment(this.fragment.params);
        AppDataUtil.put(resultKey, this.fragment.params.toResult());
        // The receiving activity gets only the key, under RESULT_KEY.
        intent.putExtra("RESULT_KEY", resultKey);
        this.fragment.startActivity(intent);
    }
}
