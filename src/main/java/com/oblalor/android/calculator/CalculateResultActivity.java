/*
 * Shows one stored loan result as labelled rows. The LoanParams object is fetched from AppDataUtil
 * under the key passed in the Intent. Each row's label and value views are looked up, values are
 * written with one decimal place, and rows that do not fit the loan kind, repayment method and
 * calculation mode are hidden. When no params object comes back, the activity finishes before any
 * row is built.
 */
package com.oblalor.android.calculator;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ColorIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;

import java.text.DecimalFormat;

public class CalculateResultActivity extends GJLifeActivity {

	private View repayMethodRow;

	private View housePriceRow;

	private View downPaymentRow;

	private View loanTotalRow;

	private View commercialRateRow;

	private View fundRateRow;

	private View repayTotalRow;

	private View interestRow;

	private View loanMonthsRow;

	private View monthlyRepayRow;

	private View firstMonthRow;

	private View lastMonthRow;

	private TextView repayMethodValue;

	private TextView housePriceValue;

	private TextView downPaymentValue;

	private TextView loanTotalValue;

	private TextView commercialRateValue;

	private TextView fundRateValue;

	private TextView repayTotalValue;

	private TextView interestValue;

	private TextView loanMonthsValue;

	private TextView monthlyRepayValue;

	private TextView firstMonthValue;

	private TextView lastMonthValue;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_calculate_result);
		mShowBackButtonInTitleBar = true;
		final View titleBar = findViewById(ViewIds.title_bar);
		((TextView) titleBar.findViewById(ViewIds.center_text)).setText("房贷计算器");

		final String key = this.getIntent().getStringExtra("RESULT_KEY");
		LoanParams params = (LoanParams) AppDataUtil.get(key, true);
		// Every row below reads from params, so the screen closes at once when none is found under
		// the key.
		if (params == null) {
			this.finish();
			return;
		}

		// Each row holds its own row_label and row_value children, so lookups go through the row
		// view; this lets the same ids repeat in all twelve rows.
		repayMethodRow = findViewById(ViewIds.repay_method_row);
		housePriceRow = findViewById(ViewIds.house_price_row);
		downPaymentRow = findViewById(ViewIds.down_payment_row);
		loanTotalRow = findViewById(ViewIds.loan_total_row);
		commercialRateRow = findViewById(ViewIds.commercial_rate_row);
		fundRateRow = findViewById(ViewIds.fund_rate_row);
		repayTotalRow = findViewById(ViewIds.repay_total_row);
		interestRow = findViewById(ViewIds.interest_row);
		loanMonthsRow = findViewById(ViewIds.loan_months_row);
		monthlyRepayRow = findViewById(ViewIds.monthly_repay_row);
		firstMonthRow = findViewById(ViewIds.first_month_row);
		lastMonthRow = findViewById(ViewIds.last_month_row);
		((TextView) repayMethodRow.findViewById(ViewIds.row_label)).setText("还款方式");
		((TextView) housePriceRow.findViewById(ViewIds.row_label)).setText("房款总额");
		((TextView) downPaymentRow.findViewById(ViewIds.row_label)).setText("首  付  额");
		((TextView) loanTotalRow.findViewById(ViewIds.row_label)).setText("贷款总额");
		((TextView) commercialRateRow.findViewById(ViewIds.row_label)).setText("贷款利率");
		((TextView) fundRateRow.findViewById(ViewIds.row_label)).setText("贷款利率");
		((TextView) repayTotalRow.findViewById(ViewIds.row_label)).setText("还款总额");
		((TextView) interestRow.findViewById(ViewIds.row_label)).setText("支付利息");
		((TextView) loanMonthsRow.findViewById(ViewIds.row_label)).setText("贷款月数");
		((TextView) monthlyRepayRow.findViewById(ViewIds.row_label)).setText("月均还款");
		((TextView) firstMonthRow.findViewById(ViewIds.row_label)).setText("首月还款");
		((TextView) lastMonthRow.findViewById(ViewIds.row_label)).setText("末月还款");

		// Both rate rows carry the same label, so the suffix on the value text tells commercial
		// from fund, and loanKind later hides whichever does not apply.
		repayMethodValue = (TextView) repayMethodRow
				.findViewById(ViewIds.row_value);
		housePriceValue = (TextView) housePriceRow.findViewById(ViewIds.row_value);
		downPaymentValue = (TextView) downPaymentRow.findViewById(ViewIds.row_value);
		loanTotalValue = (TextView) loanTotalRow.findViewById(ViewIds.row_value);
		commercialRateValue = (TextView) commercialRateRow
				.findViewById(ViewIds.row_value);
		fundRateValue = (TextView) fundRateRow.findViewById(ViewIds.row_value);
		repayTotalValue = (TextView) repayTotalRow.findViewById(ViewIds.row_value);
		interestValue = (TextView) interestRow.findViewById(ViewIds.row_value);
		loanMonthsValue = (TextView) loanMonthsRow.findViewById(ViewIds.row_value);
		monthlyRepayValue = (TextView) monthlyRepayRow.findViewById(ViewIds.row_value);
		// Only the three per-month payment values get the highlight color list.
		monthlyRepayValue.setTextColor(getResources().getColorStateList(
				ColorIds.result_value_color));
		firstMonthValue = (TextView) firstMonthRow.findViewById(ViewIds.row_value);
		firstMonthValue.setTextColor(getResources().getColorStateList(
				ColorIds.result_value_color));
		lastMonthValue = (TextView) lastMonthRow.findViewById(ViewIds.row_value);
		lastMonthValue.setTextColor(getResources().getColorStateList(
				ColorIds.result_value_color));

		// Always prints at least one integer digit and exactly one decimal, with no grouping
		// separators, e.g. 45 prints as 45.0 and 0.256 as 0.3.
		DecimalFormat df = new DecimalFormat("##########0.0");

		// repayMethod 1 shows equal principal and 0 shows equal installment; any other value
		// leaves the cell blank.
		repayMethodValue.setText(params.repayMethod == 1
				? "等额本金"
				: params.repayMethod == 0 ? "等额本息" : "");
		// Money totals are held in units of ten thousand yuan and printed in that unit.
		housePriceValue.setText(df.format(params.housePrice) + "（万元）");
		downPaymentValue.setText(df.format(params.downPayment) + "（万元）");
		loanTotalValue.setText(df.format(params.loanAmount) + "（万元）");
		// Rates are fractions, so 0.049 shows as 4.9%.
		commercialRateValue.setText(df.format(params.commercialRate * 100) + "%（商业贷款）");
		fundRateValue.setText(df.format(params.fundRate * 100) + "%（公积金贷款）");
		repayTotalValue.setText(df.format(params.totalRepay) + "（万元）");
		interestValue.setText(df.format(params.totalInterest) + "（万元）");
		loanMonthsValue.setText(params.loanMonths + "（月）");
		// Monthly figures are held in ten-thousand-yuan units and multiplied by 10000 to show
		// yuan, e.g. 0.5 becomes 5000.0.
		monthlyRepayValue.setText(df.format(params.monthlyPayment * 10000) + "（元）");
		firstMonthValue.setText(df.format(params.firstMonthPayment * 10000) + "（元）");
		lastMonthValue.setText(df.format(params.lastMonthPayment * 10000) + "（元）");

		// loanKind 0 hides the fund rate row and 1 hides the commercial rate row. Within either
		// kind, repayMethod 0 hides the first and last month rows, and repayMethod 1 hides the
		// monthly average row. calcMode 1 also hides house price and down payment, while any
		// calcMode other than 0 or 1 hides only the rate row.
		if (params.loanKind == 0) {
			fundRateRow.setVisibility(View.GONE);
			if (params.repayMethod == 0) {
				if (params.calcMode == 0) {
					firstMonthRow.setVisibility(View.GONE);
					lastMonthRow.setVisibility(View.GONE);
				} else {
					if (params.calcMode == 1) {
						housePriceRow.setVisibility(View.GONE);
						downPaymentRow.setVisibility(View.GONE);
						firstMonthRow.setVisibility(View.GONE);
						lastMonthRow.setVisibility(View.GONE);
					}
				}

			} else {
				if (params.repayMethod == 1) {
					if (params.calcMode == 0) {
						monthlyRepayRow.setVisibility(View.GONE);
					} else {
						if (params.calcMode == 1) {
							housePriceRow.setVisibility(View.GONE);
							downPaymentRow.setVisibility(View.GONE);
							monthlyRepayRow.setVisibility(View.GONE);
						}
					}
				}

			}
		} else if (params.loanKind == 1) {
			commercialRateRow.setVisibility(View.GONE);
			if (params.repayMethod == 0) {
				if (params.calcMode == 0) {
					firstMonthRow.setVisibility(View.GONE);
					lastMonthRow.setVisibility(View.GONE);
				} else {
					if (params.calcMode == 1) {
						housePriceRow.setVisibility(View.GONE);
						downPaymentRow.setVisibility(View.GONE);
						firstMonthRow.setVisibility(View.GONE);
						lastMonthRow.setVisibility(View.GONE);
					}
				}

			} else {
				if (params.repayMethod == 1) {
					if (params.calcMode == 0) {
						monthlyRepayRow.setVisibility(View.GONE);
					} else {
						if (params.calcMode == 1) {
							housePriceRow.setVisibility(View.GONE);
							downPaymentRow.setVisibility(View.GONE);
							monthlyRepayRow.setVisibility(View.GONE);
						}
					}
				}

			}
		} else if (params.loanKind == 2) {
			// For kind 2 both rate rows stay, and only repayMethod decides which rows go; calcMode
			// is not consulted, and house price and down payment are hidden for both methods 0 and
			// 1.
			if (params.repayMethod == 0) {
				housePriceRow.setVisibility(View.GONE);
				downPaymentRow.setVisibility(View.GONE);
				firstMonthRow.setVisibility(View.GONE);
				lastMonthRow.setVisibility(View.GONE);
			} else if (params.repayMethod == 1) {
				housePriceRow.setVisibility(View.GONE);
				downPaymentRow.setVisibility(View.GONE);
				monthlyRepayRow.setVisibility(View.GONE);
			}
		}
	}
}
