/*
 * Mutable holder for one loan calculation that can be serialized and copied; calculation code
 * fills its result fields, and toResult hands out a separate copy to show.
 */
package com.oblalor.android.calculator;

import java.io.Serializable;

/**
 * The inputs and results of one loan calculation. Amounts are in ten thousands, rates are annual
 * fractions, mortgageRatio is in tenths of the house price.
 */
public final class LoanParams implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	/** 0 commercial, 1 provident fund, 2 combined. */
	public int loanKind;
	/** 0 equal instalments, 1 equal principal. */
	public int repayMethod;
	/** 0 from the house price and mortgage ratio, 1 from the loan amount. */
	public int calcMode;
	public int yearIndex;
	public int mortgageRatio;
	public int months;
	public int paymentCount;
	public int loanMonths;

	public float housePrice;
	public float downPayment;
	public float loanAmount;
	public float commercialAmount;
	public float fundAmount;
	public float commercialRate;
	public float fundRate;
	public float monthlyRate;
	public float commercialMonthlyRate;
	public float fundMonthlyRate;

	public float monthlyPayment;
	public float commercialMonthlyPayment;
	public float fundMonthlyPayment;
	public float firstMonthPayment;
	public float commercialFirstMonth;
	public float fundFirstMonth;
	public float lastMonthPayment;
	public float commercialLastMonth;
	public float fundLastMonth;
	public float totalInterest;
	public float commercialInterest;
	public float fundInterest;
	public float totalRepay;

	/**
	 * clone gives a field-by-field copy; all fields are primitives, so the copy is fully
	 * independent. The AssertionError branch is not reached because the class implements
	 * Cloneable.
	 */
	public LoanParams copy() {
		try {
			return (LoanParams) clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** A copy to show as a result, with the loan's month count. */
	public LoanParams toResult() {
		LoanParams result = copy();
		// loanMonths is set from months on the copy only; this instance keeps its own loanMonths.
		result.loanMonths = months;
		return result;
	}
}
