/*
 * Builds the fund-loan calculator page. It labels and wires the form rows and owns one LoanParams,
 * which the helper listeners fill in as the user types, picks radio buttons and chooses spinner
 * items. CalculateClickListener then calculates from that object. All setup runs in
 * onActivityCreated, once the view exists and the host CalculateActivity can be fetched; onCreate
 * only prepares the rate formatter. The resumed flag follows onResume and onPause so that error
 * labels are hidden only while the page is live.
 */
package com.oblalor.android.calculator;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.lib.ui.TextAdapter;
import com.oblalor.android.ui.CustomSpinner;

import java.text.DecimalFormat;

public final class CalculatorFundFragment extends BaseFragment {
	// init time
	private boolean initPending = true;
	// log tag
	private String logTag = "CalculatorFundFragment:";
	// father activity
	CalculateActivity activity;
	// calculate button
	private Button calculateButton;
	// loan params
	LoanParams calcParams;
	// value format
	DecimalFormat percentFormat;
	// page root view
	View rootView;
	// the scroll view
	ScrollView scrollView;
	// radio group of repayment method
	RadioGroup interestTypeGroup;
	private RadioButton equalPaymentRadio;
	// radio group of calculate method
	RadioGroup calcMethodGroup;
	private RadioButton downPaymentRadio;
	// radio group of interest rate
	RadioGroup rateTypeGroup;
	// house price input
	EditText houseTotalPriceInput;
	// loan amount input
	EditText loanAmountInput;
	// error hint message for house price or loan amount
	TextView houseTotalPriceError;
	/**
	 * Both error labels get default text here, but CalculateClickListener replaces it with a
	 * message for the specific check that failed.
	 */
	TextView loanAmountError;
	// interest rate display
	TextView rateDisplay;
	// spinner of the mortgage ratio
	CustomSpinner downPaymentSpinner;
	// spinner for years
	CustomSpinner yearsSpinner;
	// the layout of house price
	View houseTotalPriceLayout;
	// the layout of loan amount
	View loanAmountLayout;
	// the layout of down payment
	View downPaymentLayout;
	// whether the fragment has been resumed
	private boolean resumed = false;

	@Override
	public final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The pattern requires one fraction digit, so a rate of 4.5 prints as "4.5" and 4.0 prints
		// as "4.0".
		percentFormat = new DecimalFormat("###########.0");
	}

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(LayoutIds.fundCalculator, null);
	}

	@Override
	public final void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// KeyboardScrollListener and the keyboard checks compare this view's height with its
		// window root to detect the soft keyboard.
		rootView = getView().findViewById(ViewIds.fundRootLayout);

		scrollView = (ScrollView) getView().findViewById(ViewIds.calcScroll);

		final View firstView = getView().findViewById(ViewIds.repayMethodRow);
		// Rows reuse ids such as priceLabel and rowTitle. Each lookup is therefore made inside its
		// own row view so that it returns that row's widget.
		final TextView firstLabel = (TextView) firstView.findViewById(ViewIds.priceLabel);
		firstLabel.setText("还款方式");
		interestTypeGroup = (RadioGroup) firstView.findViewById(ViewIds.repayMethodGroup);
		equalPaymentRadio = (RadioButton) firstView.findViewById(ViewIds.equalPaymentButton);
		equalPaymentRadio.setText("等额本息");
		final RadioButton equalPrincipalRadio = (RadioButton) firstView
				.findViewById(ViewIds.equalPrincipalButton);
		equalPrincipalRadio.setText("等额本金");

		final View calcMethodView = getView().findViewById(ViewIds.calcMethodRow);
		final TextView calcMethodLabel = (TextView) calcMethodView
				.findViewById(ViewIds.rowTitle);
		calcMethodLabel.setText("计算方式");
		calcMethodGroup = (RadioGroup) calcMethodView
				.findViewById(ViewIds.calcMethodGroup);
		downPaymentRadio = (RadioButton) calcMethodView
				.findViewById(ViewIds.byRatioButton);
		downPaymentRadio.setText("根据揭成数");
		final RadioButton totalAmountRadio = (RadioButton) calcMethodView
				.findViewById(ViewIds.byTotalButton);
		totalAmountRadio.setText("根据总额");

		houseTotalPriceLayout = getView().findViewById(ViewIds.housePriceRow);
		final TextView ratioLabel = (TextView) houseTotalPriceLayout.findViewById(ViewIds.priceLabel);
		ratioLabel.setText("房屋总价");
		houseTotalPriceInput = (EditText) houseTotalPriceLayout
				.findViewById(ViewIds.xiaoquEdit);
		houseTotalPriceInput.setHint("大于0的数字");
		houseTotalPriceInput.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		final TextView ratioUnit = (TextView) houseTotalPriceLayout
				.findViewById(ViewIds.saleRow);
		ratioUnit.setText("万元");
		houseTotalPriceError = (TextView) houseTotalPriceLayout
				.findViewById(ViewIds.errorHint);
		houseTotalPriceError.setText("  房屋总价大于0且不能为空！");

		loanAmountLayout = getView().findViewById(ViewIds.loanAmountRow);
		final TextView mortgageRateLabel = (TextView) loanAmountLayout
				.findViewById(ViewIds.loanAmountLabel);
		mortgageRateLabel.setText("贷款总额");
		loanAmountInput = (EditText) loanAmountLayout
				.findViewById(ViewIds.loanAmountEdit);
		loanAmountInput.setHint("大于0的数字");
		loanAmountInput.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		final TextView mortgageRateUnit = (TextView) loanAmountLayout
				.findViewById(ViewIds.loanAmountUnit);
		mortgageRateUnit.setText("万元");
		loanAmountError = (TextView) loanAmountLayout
				.findViewById(ViewIds.loanAmountError);
		loanAmountError.setText("  贷款总额大于0且不能为空！");

		downPaymentLayout = getView().findViewById(ViewIds.mortgageRatioRow);
		final TextView yearsLabel = (TextView) downPaymentLayout
				.findViewById(ViewIds.priceLabel);
		yearsLabel.setText("按揭成数");
		downPaymentSpinner = (CustomSpinner) downPaymentLayout
				.findViewById(ViewIds.mortgageRatioSpinner);

		final View yearsLayout = getView().findViewById(ViewIds.yearsRow);
		final TextView repaymentMethodLabel = (TextView) yearsLayout
				.findViewById(ViewIds.rowTitle);
		repaymentMethodLabel.setText("按揭年数");
		yearsSpinner = (CustomSpinner) yearsLayout.findViewById(ViewIds.yearsSpinner);

		final View rateLayout = getView().findViewById(ViewIds.rateRow);
		// The rate type group is hidden. The fund rate is shown in rateDisplay instead, with its
		// text set by YearsSelectListener.
		rateTypeGroup = (RadioGroup) rateLayout.findViewById(ViewIds.rateTypeGroup);
		// TAG: hide the interest rate type
		rateTypeGroup.setVisibility(View.GONE);
		rateDisplay = (TextView) rateLayout.findViewById(ViewIds.rateText);
		rateDisplay.setVisibility(View.VISIBLE);

		calculateButton = (Button) getView().findViewById(ViewIds.calculateButton);
		calculateButton.setText("开始计算");

		activity = (CalculateActivity) getActivity();

		// A new LoanParams is made on every run. The listeners reach it through the fragment
		// field, so they always use the current instance. Setting loanKind to 1 makes
		// LoanCalculator use fundRate.
		calcParams = new LoanParams();
		// TAG: set the kind of loan
		calcParams.loanKind = 1;

		// default repayment method and calculate mode
		calcParams.repayMethod = 0;
		// 0 is the value CalcMethodListener sets for byRatioButton and InterestTypeListener sets
		// for equalPaymentButton.
		calcParams.calcMode = 0;

		// The house price is prefilled at most once per fragment instance, and later runs of this
		// method skip it.
		if (initPending) {
			initPending = false;

			if (activity.getFrom() != 100) {
				// set the house price to the edit text
				if (activity.getHousePrice() > 0) {
					// The text is set before HousePriceWatcher is attached below, so the watcher
					// does not see it. That is why housePrice is copied into calcParams directly.
					houseTotalPriceInput.setText(activity.getHousePrice() + "");
					calcParams.housePrice = activity.getHousePrice() ;
				}
			}
		}

		// Layout changes of rootView drive KeyboardScrollListener, which scrolls to the amount
		// inputs when the keyboard appears.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new KeyboardScrollListener(this));

		interestTypeGroup.setOnCheckedChangeListener(new InterestTypeListener(this));
		calcMethodGroup.setOnCheckedChangeListener(new CalcMethodListener(this));

		houseTotalPriceInput.setOnFocusChangeListener(new HousePriceFocusListener(this));

		houseTotalPriceInput.addTextChangedListener(new HousePriceWatcher(this));

		loanAmountInput.setOnFocusChangeListener(new LoanAmountFocusListener(this));

		loanAmountInput.addTextChangedListener(new LoanAmountWatcher(this));

		// initiate the adapter for down payment ratio
		final String[] ratioLabels = new String[9];
		// Nine labels for ratios 1 to 9. Position i means ratio i + 1, which matches
		// DownPaymentSelectListener.
		for (int i = 0; i < ratioLabels.length; i++) {
			ratioLabels[i] = (i + 1) + "成";
		}
		final TextAdapter ratioAdapter = new TextAdapter(activity, ratioLabels);
		downPaymentSpinner.setAdapter(ratioAdapter);
		// The listener is attached before setSelection(6), so the selection callback stores a
		// ratio of 7 in calcParams.
		downPaymentSpinner.setOnItemSelectedListener(new DownPaymentSelectListener(this));
		downPaymentSpinner.setSelection(6);

		// initiate the adapter for years
		final String[] years = new String[31];
		// Index 0 is a half-year term with 6 periods. Each index i from 1 to 30 is i years with i
		// × 12 periods, so 30 years shows 360 periods.
		years[0] = "半年（6期）";
		for (int i = 1; i < years.length; i++) {
			years[i] = i + "年（" + i * 12 + "期）";
		}
		final TextAdapter yearsAdapter = new TextAdapter(activity, years);
		yearsSpinner.setAdapter(yearsAdapter);
		// The listener goes on before setSelection(20), which picks 20 years (240 months) and sets
		// the matching fund rate.
		yearsSpinner.setOnItemSelectedListener(new YearsSelectListener(this));
		yearsSpinner.setSelection(20);

		calculateButton.setOnClickListener(new CalculateClickListener(this));
	}

	@Override
	public final void onResume() {
		super.onResume();
		resumed = true;
		// When an input already has focus on return, the cursor moves to the end of its text.
		if (houseTotalPriceInput.isFocused() && houseTotalPriceInput.getText() != null) {
			houseTotalPriceInput.setSelection(houseTotalPriceInput.getText().toString().length());
		}
		if (loanAmountInput.isFocused() && loanAmountInput.getText() != null) {
			loanAmountInput.setSelection(loanAmountInput.getText().toString().length());
		}
		hideErrorLabels();
	}

	@Override
	public final void onPause() {
		super.onPause();
		resumed = false;
	}

	/**
	 * Hides both error labels, but only between onResume and onPause; at other times it leaves
	 * them unchanged.
	 */
	public final void hideErrorLabels() {
		if (resumed) {
			houseTotalPriceError.setVisibility(View.GONE);
			loanAmountError.setVisibility(View.GONE);
		}
	}
}
