/*
 * Builds the business-loan calculator screen. onActivityCreated finds each section of the inflated
 * layout, sets its labels, hints and numeric input types, seeds a LoanParams with defaults, and
 * then attaches one listener object per control. Those listener classes hold this fragment and
 * write directly into its package-visible fields, chiefly params, yearRate and rateFactor, so
 * params follows the user's selections and typed values. The spinner listeners are attached before
 * the default selections are set. onResume and onPause toggle the resumed flag that gates
 * hideErrorLabels.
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
 * 商业贷款Fragment
 */
public final class BusinessLoanFragment extends BaseFragment {

    private String logTag = "CalculatorBusinissFragment:";
    CalculateActivity activity;
    /**
     * Shared calculation state; the listener classes each write their own fields of it, such as
     * repayMethod, calcMode, housePrice, loanAmount, mortgageRatio, months and commercialRate.
     */
    LoanParams params;
    EditText houseTotalInput, loanTotalInput;
    TextView houseErrorView, loanErrorView;
    CustomSpinner ratioSpinner, yearSpinner;
    /**
     * Multiplier picked in the rate group (1, 0.85 or 1.1), kept here so YearSpinnerListener can
     * reapply it when yearRate changes.
     */
    float rateFactor = 1f;
    /**
     * Rate looked up for the selected year index; commercialRate is this value times rateFactor.
     */
    float yearRate;
    RadioGroup repayTypeGroup, calcModeGroup, rateGroup;
    private RadioButton equalInstallmentButton, proportionalButton, baseRateButton;
    private Button calcButton;
    /**
     * True only until the first onActivityCreated on this instance, so the activity's house price
     * is filled in once and not again if the view is rebuilt.
     */
    private boolean initialFill = true;
    ScrollView scrollContainer;
    View houseSection, loanSection, proportionalSection;
    View rootView;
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
        return inflater.inflate(R.layout.business_loan_layout, null);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // KeyboardLayoutListener compares this view's height with the window root's height to
        // detect the soft keyboard.
        rootView = getView().findViewById(R.id.rootView);
        scrollContainer = (ScrollView) getView().findViewById(R.id.scrollContainer);

        View section;
        TextView label;
        // 还款方式
        section = getView().findViewById(R.id.repayTypeSection);
        // Each label is looked up inside its own section because several sections reuse ids such
        // as priceLabel and sectionLabel; a lookup on getView() would return only the first match.
        label = (TextView) section.findViewById(R.id.priceLabel);
        label.setText("还款方式");
        this.repayTypeGroup = (RadioGroup) section.findViewById(R.id.repayTypeGroup);
        this.equalInstallmentButton = (RadioButton) section
                .findViewById(R.id.equalInstallmentButton);
        this.equalInstallmentButton.setText("等额本息");
        final RadioButton equalPrincipalButton = (RadioButton) section
                .findViewById(R.id.equalPrincipalButton);
        equalPrincipalButton.setText("等额本金");

        // 计算方式
        section = getView().findViewById(R.id.calcModeSection);
        label = (TextView) section.findViewById(R.id.sectionLabel);
        label.setText("计算方式");
        this.calcModeGroup = (RadioGroup) section.findViewById(R.id.calcModeGroup);
        this.proportionalButton = (RadioButton) section.findViewById(R.id.proportionalButton);
        this.proportionalButton.setText("根据揭成数");
        final RadioButton totalAmountButton = (RadioButton) section
                .findViewById(R.id.totalAmountButton);
        totalAmountButton.setText("根据总额");

        // 房屋总价
        this.houseSection = getView().findViewById(R.id.houseSection);
        label = (TextView) this.houseSection.findViewById(R.id.priceLabel);
        label.setText("房屋总价");
        this.houseTotalInput = (EditText) this.houseSection.findViewById(R.id.xiaoquEdit);
        this.houseTotalInput.setHint("大于0的数字");
        this.houseTotalInput.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        label = (TextView) this.houseSection.findViewById(R.id.saleRow);
        label.setText("万元");
        this.houseErrorView = (TextView) this.houseSection.findViewById(R.id.errorHint);

        // 贷款总额
        this.loanSection = getView().findViewById(R.id.loanSection);
        label = (TextView) this.loanSection.findViewById(R.id.loanLabel);
        label.setText("贷款总额");
        this.loanTotalInput = (EditText) this.loanSection.findViewById(R.id.loanTotalInput);
        this.loanTotalInput.setHint("大于0的数字");
        this.loanTotalInput.setInputType(InputType.TYPE_CLASS_NUMBER
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        label = (TextView) this.loanSection.findViewById(R.id.loanUnitLabel);
        label.setText("万元");
        this.loanErrorView = (TextView) this.loanSection.findViewById(R.id.loanErrorView);

        // 按揭成数
        this.proportionalSection = getView().findViewById(R.id.proportionalSection);
        label = (TextView) this.proportionalSection.findViewById(R.id.priceLabel);
        label.setText("按揭成数");
        this.ratioSpinner = (CustomSpinner) this.proportionalSection
                .findViewById(R.id.rentRow);

        // 按揭年数
        section = getView().findViewById(R.id.yearSection);
        label = (TextView) section.findViewById(R.id.sectionLabel);
        label.setText("按揭年数");
        this.yearSpinner = (CustomSpinner) section.findViewById(R.id.yearSpinner);

        // 贷款利率
        section = getView().findViewById(R.id.rateSection);
        this.rateGroup = (RadioGroup) section.findViewById(R.id.rateGroup);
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
        // A new LoanParams is created on each onActivityCreated; the listeners read
        // fragment.params on every event, so they always write to the current one.
        this.params = new LoanParams();
        // loanKind is 0 on this screen. repayMethod 0 and calcMode 0 are the values
        // RepayTypeListener and CalcModeListener assign for equalInstallmentButton and
        // proportionalButton.
        this.params.loanKind = 0;
        this.params.repayMethod = 0;
        this.params.calcMode = 0;
        this.rateFactor = 1.0f;
        // Index 20 is the year spinner's default below (20 years, 240 months), so yearRate already
        // matches that choice.
        this.yearRate = LoanCalculator.getLoanRate(0, 20);

        // 填入房屋总价
        if (this.initialFill) {
            this.initialFill = false;
            // Nothing is filled in when getFrom() returns 100 or when the price is not above zero,
            // so the field stays empty.
            if (this.activity.getFrom() != 100) {
                if (this.activity.getHousePrice() > 0.0f) {
                    // Concatenation gives text such as "150.0" for 150f. HouseTextWatcher is
                    // attached further down, so this setText does not update params, and
                    // housePrice is copied on the next line.
                    this.houseTotalInput.setText(this.activity.getHousePrice() + "");
                    this.params.housePrice = this.activity.getHousePrice();
                }
            }
        }

        // 软键盘弹出监听
        this.rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));

        // 还款方式的点击监听
        this.repayTypeGroup.setOnCheckedChangeListener(new RepayTypeListener(this));

        // 计算方式的点击监听
        this.calcModeGroup.setOnCheckedChangeListener(new CalcModeListener(this));

        // 房屋总价输入监听
        this.houseTotalInput.setOnFocusChangeListener(new HouseFocusListener(this));
        this.houseTotalInput.addTextChangedListener(new HouseTextWatcher(this));

        // 贷款总额输入监听
        this.loanTotalInput.setOnFocusChangeListener(new LoanFocusListener(this));
        this.loanTotalInput.addTextChangedListener(new LoanTextWatcher(this));

        // 按揭成数选择监听
        final String[] ratioOptions = new String[9];
        // Produces "1成" to "9成". RatioSpinnerListener stores position + 1, so the default position
        // 6 gives mortgageRatio 7.
        for (int i = 0; i < ratioOptions.length; i++) {
            ratioOptions[i] = (i + 1) + "成";
        }
        final TextAdapter ratioAdapter = new TextAdapter(this.activity, ratioOptions);
        this.ratioSpinner.setAdapter(ratioAdapter);
        this.ratioSpinner.setOnItemSelectedListener(new RatioSpinnerListener(this));
        this.ratioSpinner.setSelection(6);

        // 按揭年数选择监听
        final String[] yearOptions = new String[31];
        // Index 0 is a half-year term of 6 payments, and each index i from 1 to 30 is i years of
        // i*12 payments. These are the months YearSpinnerListener derives from the position.
        yearOptions[0] = "半年（6期）";
        for (int i = 1; i < yearOptions.length; i++) {
            final int year = i;
            final int term = year * 12;
            yearOptions[i] = year + "年（" + term + "期）";
        }
        final TextAdapter yearAdapter = new TextAdapter(this.activity, yearOptions);
        this.yearSpinner.setAdapter(yearAdapter);
        this.yearSpinner.setOnItemSelectedListener(new YearSpinnerListener(this));
        this.yearSpinner.setSelection(20);

        // 贷款利率的点击监听
        this.rateGroup.setOnCheckedChangeListener(new RateChangeListener(this));

        // 开始计算的点击监听
        this.calcButton.setOnClickListener(new BusinessLoanSubmitClickListener(this));

    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // If a field kept focus across a pause, its cursor is moved to the end of the text; an
        // empty field gets selection 0.
        if (houseTotalInput.isFocused()&&houseTotalInput.getText()!=null) {
            houseTotalInput.setSelection(houseTotalInput.getText().toString().length());
        }
        if (loanTotalInput.isFocused()&&loanTotalInput.getText()!=null) {
            loanTotalInput.setSelection(loanTotalInput.getText()
                    .toString().length());
        }
        // resumed was set just above, so both error labels are hidden on every resume.
        hideErrorLabels();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * Hides both error labels, but only while resumed; calls made between onPause and onResume
     * have no effect.
     */
    public void hideErrorLabels(){
        if (resumed){
            houseErrorView.setVisibility(View.GONE);
            loanErrorView.setVisibility(View.GONE);
        }
    }
}
