/*
 * Builds the mixed-loan screen, which has a commercial amount field and a provident-fund amount
 * field. onActivityCreated labels each layout section, gives both amount fields numeric decimal
 * input, and seeds a LoanParams with loanKind 2, a yearRate and a fundRate. It then attaches one
 * listener object per control. Those listener classes receive this fragment and work through its
 * package-visible fields. onResume and onPause toggle the resumed flag that gates hideErrorLabels.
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

import com.oblalor.android.R;
import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.lib.ui.TextAdapter;
import com.oblalor.android.ui.CustomSpinner;

/**
 * 混合贷款Fragment
 */
public final class MixedLoanFragment extends BaseFragment {

    private String logTag = "CalculatorCompositionFragment:";
    CalculateActivity activity;
    /**
     * Shared calculation state, written by the listeners attached in onActivityCreated and
     * replaced with a new instance each time that method runs.
     */
    LoanParams params;
    EditText commercialInput, fundInput;
    TextView commercialErrorView, fundErrorView;
    CustomSpinner yearSpinner;
    /**
     * Rate multiplier kept for the listeners; onActivityCreated resets it to 1.
     */
    float rateFactor = 1f;
    float yearRate;
    /**
     * calcModeGroup is bound to the rate section's rateGroup below and receives
     * InterestRateCheckedListener, so on this screen it carries the rate choice.
     */
    RadioGroup repayTypeGroup, calcModeGroup;
    private RadioButton equalInstallmentButton, baseRateButton;
    private Button calcButton;
    View rootView;
    ScrollView scrollContainer;
    /**
     * Set in onResume and cleared in onPause; while false, hideErrorLabels does nothing.
     */
    private boolean resumed = false;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.mixed_loan_layout, null);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        rootView = getView().findViewById(R.id.rootView);
        scrollContainer = (ScrollView) getView().findViewById(R.id.scrollContainer);

        View section;
        TextView label;
        // 还款方式
        section = getView().findViewById(R.id.repayTypeSection);
        // Labels are looked up inside each section because the sections reuse ids such as
        // priceLabel; a lookup on the whole view would return only the first match.
        label = (TextView) section.findViewById(R.id.priceLabel);
        label.setText("还款方式");
        this.repayTypeGroup = (RadioGroup) section.findViewById(R.id.repayTypeGroup);
        this.equalInstallmentButton = (RadioButton) section
                .findViewById(R.id.equalInstallmentButton);
        this.equalInstallmentButton.setText("等额本息");
        final RadioButton equalPrincipalButton = (RadioButton) section
                .findViewById(R.id.equalPrincipalButton);
        equalPrincipalButton.setText("等额本金");

        // 商业
        section = getView().findViewById(R.id.commercialSection);
        // The commercial row uses the ids the business form gives its house price row (xiaoquEdit,
        // saleRow, errorHint). The fund row below uses the ids of the business loan total row.
        label = (TextView) section.findViewById(R.id.priceLabel);
        label.setText("商        业");
        this.commercialInput = (EditText) section.findViewById(R.id.xiaoquEdit);
        this.commercialInput.setHint("大于0的数字");
        this.commercialInput.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        label = (TextView) section.findViewById(R.id.saleRow);
        label.setText("万元");
        this.commercialErrorView = (TextView) section.findViewById(R.id.errorHint);
        // 公积金
        section = getView().findViewById(R.id.fundSection);
        label = (TextView) section.findViewById(R.id.loanLabel);
        label.setText("公  积  金");
        this.fundInput = (EditText) section.findViewById(R.id.loanTotalInput);
        this.fundInput.setHint("大于0的数字");
        this.fundInput.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        label = (TextView) section.findViewById(R.id.loanUnitLabel);
        label.setText("万元");
        this.fundErrorView = (TextView) section.findViewById(R.id.loanErrorView);

        // 按揭年数
        section = getView().findViewById(R.id.yearSection);
        // The year row uses the priceLabel and rentRow ids, which the business form uses for its
        // ratio row.
        label = (TextView) section.findViewById(R.id.priceLabel);
        label.setText("按揭年数");
        this.yearSpinner = (CustomSpinner) section.findViewById(R.id.rentRow);

        // 贷款利率
        section = getView().findViewById(R.id.rateSection);
        this.calcModeGroup = (RadioGroup) section.findViewById(R.id.rateGroup);
        this.baseRateButton = (RadioButton) section.findViewById(R.id.baseRateButton);
        this.baseRateButton.setText("基准");
        final RadioButton discount85Button = (RadioButton) section
                .findViewById(R.id.discount85Button);
        discount85Button.setText("85折");
        final RadioButton premium110Button = (RadioButton) section
                .findViewById(R.id.premium110Button);
        premium110Button.setText("1.1倍");

        // 开始计算
        this.calcButton = (Button) getView().findViewById(R.id.calcButton);
        this.calcButton.setText("开始计算");

        // 初始化计算参数
        this.activity = (CalculateActivity) getActivity();
        this.params = new LoanParams();
        // loanKind is 2 on this screen, where the business screen uses 0.
        this.params.loanKind = 2;
        this.params.repayMethod = 0;
        this.rateFactor = 1.0f;

        // Both lookups use index 20, the year spinner's default below (20 years, 240 months). They
        // differ only in the first argument: 0 for yearRate and 1 for params.fundRate.
        this.yearRate = LoanCalculator.getLoanRate(0, 20);
        this.params.fundRate = LoanCalculator.getLoanRate(1, 20);

        // 软键盘弹出监听
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new MixedKeyboardLayoutListener(this));

        // 还款方式的点击监听
        this.repayTypeGroup.setOnCheckedChangeListener(new CheckChangeListener(this));

        // 商业
        this.commercialInput.addTextChangedListener(new CommercialLoanWatcher(this));
        this.commercialInput.setOnFocusChangeListener(new CommercialFocusListener(this));

        // 公积金
        this.fundInput.addTextChangedListener(new ProvidentFundLoanWatcher(this));
        this.fundInput.setOnFocusChangeListener(new ProvidentFundFocusListener(this));

        // 按揭年数选择监听
        final String[] yearOptions = new String[31];
        // Same list as the business screen: index 0 is 6 payments and index i is i years of i*12
        // payments, 31 entries in all.
        yearOptions[0] = "半年（6期）";
        for (int i = 1; i < yearOptions.length; i++) {
            final int year = i;
            final int term = year * 12;
            yearOptions[i] = year + "年（" + term + "期）";
        }
        final TextAdapter yearAdapter = new TextAdapter(this.activity, yearOptions);
        this.yearSpinner.setAdapter(yearAdapter);
        this.yearSpinner.setOnItemSelectedListener(new LoanYearSelectedListener(this));
        // Index 20 reads "20年（240期）", matching the index used in the rate lookups above.
        this.yearSpinner.setSelection(20);

        // 贷款利率的点击监听
        this.calcModeGroup.setOnCheckedChangeListener(new InterestRateCheckedListener(this));

        // 开始计算监听
        this.calcButton.setOnClickListener(new SubmitClickListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Moves the cursor to the end of whichever amount field still holds focus after a pause.
        if (commercialInput.isFocused()&&commercialInput.getText()!=null) {
            commercialInput.setSelection(commercialInput.getText().toString()
                    .length());
        }
        if (fundInput.isFocused()&&fundInput.getText()!=null) {
            fundInput
                    .setSelection(fundInput.getText().toString().length());
        }
        // resumed is already true at this point, so both error labels are hidden on each resume.
        hideErrorLabels();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Hides both error labels only while resumed; calls made between onPause and onResume have no
     * effect.
     */
    public void hideErrorLabels(){
        if (resumed){
            commercialErrorView.setVisibility(View.GONE);
            fundErrorView.setVisibility(View.GONE);
        }
    }
}
