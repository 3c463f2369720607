/*
 * Does the loan arithmetic in place on a LoanParams and returns the same object.
 * calculateRepayment handles one loan using the rate chosen by loanKind. calculateCombined adds a
 * commercial part and a fund part. getLoanRate supplies the annual rate for a term index. Both
 * calculations use repayMethod 1 for equal principal and any other value for equal instalments.
 */
package com.oblalor.android.calculator;

import com.oblalor.android.lib.debug.DisplayUtil;

public final class LoanCalculator {
	/**
	 * Pixel size of 48 dp, computed once at class load; the scroll runnables scroll to twice this.
	 */
	public static final int scrollOffset = DisplayUtil.dipToPx(48.0F);

	/**
	 * With calcMode 0 the loan is derived from housePrice and mortgageRatio; otherwise loanAmount
	 * is used as given.
	 */
	public static LoanParams calculateRepayment(final LoanParams loanParams) {
		// calculate the monthly interest rate
		if (loanParams.loanKind == 1) {
			loanParams.monthlyRate = (float) (loanParams.fundRate / 12.0);
		} else {
			loanParams.monthlyRate = (float) (loanParams.commercialRate / 12.0);
		}

		switch (loanParams.repayMethod) {
		case 1:
			if (loanParams.calcMode == 0) {
				// The down payment is the share not borrowed. Price 100 with ratio 7 gives 100 × 3
				// / 10 = 30, so the loan is 70.
				loanParams.downPayment = (float) (loanParams.housePrice * (10.0 - loanParams.mortgageRatio) / 10.0);
				loanParams.loanAmount = loanParams.housePrice - loanParams.downPayment;
			}
			// Uses paymentCount as the caller left it, since this branch copies months into it
			// only afterwards; YearsSelectListener keeps the two equal.
			loanParams.monthlyPayment = (float) (loanParams.loanAmount * loanParams.monthlyRate
					* Math.pow(loanParams.monthlyRate + 1, loanParams.paymentCount) / (Math.pow(
					loanParams.monthlyRate + 1, loanParams.paymentCount) - 1));

			// Equal principal interest is r × L × (n + 1) / 2. With L = 70, n = 240 and r =
			// 0.00375 this gives 8435 × 0.00375 ≈ 31.63.
			loanParams.totalInterest = (loanParams.loanAmount * loanParams.months - loanParams.loanAmount
					* (loanParams.months - 1) / 2)
					* loanParams.monthlyRate;

			loanParams.totalRepay = loanParams.loanAmount + loanParams.totalInterest;
			loanParams.paymentCount = loanParams.months;
			// First payment is principal L/n plus interest on the whole loan L.
			loanParams.firstMonthPayment = loanParams.loanAmount / loanParams.months + loanParams.loanAmount
					* loanParams.monthlyRate;
			// The last payment is one principal share plus interest on that share: 70/240 + 70 ×
			// 0.00375 / 240 ≈ 0.2928.
			loanParams.lastMonthPayment = loanParams.loanAmount / loanParams.months
					+ loanParams.loanAmount * loanParams.monthlyRate / loanParams.months;
			break;
		default:
			if (loanParams.calcMode == 0) {
				loanParams.downPayment = (float) (loanParams.housePrice * (10.0 - loanParams.mortgageRatio) / 10.0);
				loanParams.loanAmount = loanParams.housePrice - loanParams.downPayment;
			}
			loanParams.paymentCount = loanParams.months;
			// The instalment is L·r·(1+r)^n / ((1+r)^n − 1). With L = 70, r = 0.00375 and n = 240,
			// (1+r)^n ≈ 2.456, so each payment ≈ 0.443, the total ≈ 106.3 and the interest ≈ 36.3.
			loanParams.monthlyPayment = (float) (loanParams.loanAmount * loanParams.monthlyRate
					* Math.pow(loanParams.monthlyRate + 1, loanParams.paymentCount) / (Math.pow(
					loanParams.monthlyRate + 1, loanParams.paymentCount) - 1));

			loanParams.totalRepay = loanParams.monthlyPayment * loanParams.months;
			loanParams.totalInterest = loanParams.totalRepay - loanParams.loanAmount;
			break;
		}

		return loanParams;
	}

	/**
	 * Ignores loanKind and calcMode. The loan is the sum of commercialAmount and fundAmount, each
	 * part uses its own monthly rate, and every total is the sum of the two parts.
	 */
	public static LoanParams calculateCombined(final LoanParams loanParams) {
		switch (loanParams.repayMethod) {
		case 1:
			loanParams.loanAmount = loanParams.commercialAmount
					+ loanParams.fundAmount;
			loanParams.paymentCount = loanParams.months;
			loanParams.commercialMonthlyRate = (float) (loanParams.commercialRate / 12.0);
			loanParams.fundMonthlyRate = (float) (loanParams.fundRate / 12.0);

			// calculate the interest
			loanParams.commercialInterest = (loanParams.commercialAmount
					* loanParams.months - loanParams.commercialAmount
					* (loanParams.months - 1) / 2)
					* loanParams.commercialMonthlyRate;
			loanParams.fundInterest = (loanParams.fundAmount * loanParams.months - loanParams.fundAmount
					* (loanParams.months - 1) / 2)
					* loanParams.fundMonthlyRate;
			loanParams.totalInterest = loanParams.commercialInterest
					+ loanParams.fundInterest;
			loanParams.totalRepay = loanParams.loanAmount
					+ loanParams.totalInterest;

			// calculate the first month payment
			loanParams.commercialFirstMonth = loanParams.commercialAmount
					/ loanParams.months + loanParams.commercialAmount
					* loanParams.commercialMonthlyRate;
			loanParams.fundFirstMonth = loanParams.fundAmount
					/ loanParams.months + loanParams.fundAmount
					* loanParams.fundMonthlyRate;
			loanParams.firstMonthPayment = loanParams.commercialFirstMonth
					+ loanParams.fundFirstMonth;

			// calculate the last month payment
			loanParams.commercialLastMonth = loanParams.commercialAmount
					/ loanParams.months + loanParams.commercialAmount
					* loanParams.commercialMonthlyRate / loanParams.months;
			loanParams.fundLastMonth = loanParams.fundAmount
					/ loanParams.months + loanParams.fundAmount
					* loanParams.fundMonthlyRate / loanParams.months;
			loanParams.lastMonthPayment = loanParams.commercialLastMonth
					+ loanParams.fundLastMonth;
			break;
		default:
			// calculate the payment
			loanParams.loanAmount = loanParams.commercialAmount
					+ loanParams.fundAmount;
			loanParams.paymentCount = loanParams.months;
			loanParams.commercialMonthlyRate = (float) (loanParams.commercialRate / 12.0);
			loanParams.fundMonthlyRate = (float) (loanParams.fundRate / 12.0);

			loanParams.commercialMonthlyPayment = (float) (loanParams.commercialAmount
					* loanParams.commercialMonthlyRate
					* Math.pow(loanParams.commercialMonthlyRate + 1,
							loanParams.paymentCount) / (Math.pow(
					loanParams.commercialMonthlyRate + 1,
					loanParams.paymentCount) - 1));
			loanParams.fundMonthlyPayment = (float) (loanParams.fundAmount
					* loanParams.fundMonthlyRate
					* Math.pow(loanParams.fundMonthlyRate + 1,
							loanParams.paymentCount) / (Math.pow(
					loanParams.fundMonthlyRate + 1, loanParams.paymentCount) - 1));
			loanParams.monthlyPayment = loanParams.commercialMonthlyPayment
					+ loanParams.fundMonthlyPayment;

			loanParams.totalRepay = loanParams.monthlyPayment
					* loanParams.months;
			loanParams.totalInterest = loanParams.totalRepay
					- loanParams.loanAmount;
			break;
		}

		return loanParams;
	}

	// get the loan rate with kind and years
	public static final float getLoanRate(final int loanKind, final int month) {
		// The second argument is a term index, as YearsSelectListener passes it. Kind 1 gives
		// 0.040 for indexes 0 to 5 and 0.045 above that. Kind 0 rises from 0.056 to 0.0655. Any
		// other kind gives 0.
		switch (loanKind) {
		case 1:
			if (month <= 5) {
				return 0.040f;
			} else {
				return 0.045f;
			}
		case 0:
			if (month == 0) {
				return 0.056f;
			} else if (month == 1) {
				return 0.060f;
			} else if (month == 2 || month == 3) {
				return 0.0615f;
			} else if (month == 4 || month == 5) {
				return 0.064f;
			} else {
				return 0.06550f;
			}
		default:
			return 0.0f;
		}
	}
}
