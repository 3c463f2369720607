/*
 * Drives CalculateActivity's three loan fragments. Each press of a calculate button starts a
 * result activity. The test takes it with nextStarted, opens it, and reads its rows through shown.
 * Amounts are typed in ten-thousands, so monthly figures are compared after multiplying by 10000.
 * Expected values are computed in place: annuity for equal instalments, and direct sums for equal
 * principal.
 */
package com.oblalor.android.calculator;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblalor.android.GJApplication;
import com.oblalor.android.R;
import com.oblalor.android.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The mortgage calculator: three loan tabs, each checked against the textbook formulas. */
@RunWith(RobolectricTestRunner.class)
public class MiscCalculatorTest {

    @Before
    public void setUp() {
        GJApplication.lock = new Object();
    }

    private static CalculateActivity openCalculator() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CalculateActivity.class);
        // A housePrice of 100 fills the business tab's house total, which shows as "100.0".
        intent.putExtra("housePrice", 100f);
        CalculateActivity activity = (CalculateActivity) Screens.open(intent);
        // The fragment's view and params arrive asynchronously; calculating before they exist
        // would give nothing to test.
        assertTrue(Screens.await(() -> activity.firstFragment.getView() != null && activity.firstFragment.params != null));
        return activity;
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // The always-true condition only runs the main-looper work that the click posted.
        Screens.await(() -> true);
    }

    /** The amount a result row shows, e.g. 5239.4 for "5239.4（元）"; null when the row is hidden. */
    private static Double shown(Activity result, int row) {
        // A row that is GONE or INVISIBLE gives null. Otherwise the text before the full-width
        // bracket is parsed, with any "%" removed. For example, "5239.4（元）" gives 5239.4. A text
        // without that bracket throws.
        View rowView = result.findViewById(row);
        if (rowView.getVisibility() != View.VISIBLE) {
            return null;
        }
        String text = ((TextView) rowView.findViewById(R.id.row_value)).getText().toString();
        return Double.parseDouble(text.substring(0, text.indexOf('（')).replace("%", ""));
    }

    private static double annuity(double loan, double yearRate, int months) {
        // r is the monthly rate and f = (1+r)^n, so the payment is L·r·f/(f-1). For L = 70, a
        // yearly rate of 0.0655 and n = 120: r ≈ 0.005458 and f ≈ 1.922, so the payment is ≈
        // 0.7966, about 7966 per month after the 10000 scale.
        double r = yearRate / 12, f = Math.pow(1 + r, months);
        return loan * r * f / (f - 1);
    }

    @Test
    public void eachTabCalculatesItsLoan() throws Exception {
        CalculateActivity activity = openCalculator();

        // Business loan: 100 (ten thousands) at 7 tenths, picked 10 years, equal instalments.
        BusinessLoanFragment business = activity.firstFragment;
        assertEquals("100.0", business.houseTotalInput.getText().toString());
        // Position 10 yields 120 months, as the months-row assertion below confirms.
        business.yearSpinner.setSelection(10);
        click(business.getView(), R.id.calcButton);
        Activity result = Screens.open(Screens.nextStarted());
        assertEquals(annuity(70, 0.0655, 120) * 10000, shown(result, R.id.monthly_repay_row), 0.5);
        // The total row is compared unscaled, so it is in ten-thousands: about 0.7966 × 120 ≈
        // 95.59.
        assertEquals(annuity(70, 0.0655, 120) * 120, shown(result, R.id.repay_total_row), 0.1);
        assertEquals("120（月）", ((TextView) result.findViewById(R.id.loan_months_row).findViewById(R.id.row_value)).getText().toString());
        // The first-month row is hidden in equal-instalment mode.
        assertNull(shown(result, R.id.first_month_row));

        // Provident fund loan: typed 100 at 7 tenths, 20 years, equal principal.
        click(activity.getWindow().getDecorView(), R.id.second_tab);
        CalculatorFundFragment fund = activity.secondFragment;
        assertTrue(Screens.await(() -> fund.getView() != null && fund.calcParams != null));
        click(fund.getView(), R.id.equalPrincipalButton);
        fund.houseTotalPriceInput.setText("100");
        click(fund.getView(), R.id.calculateButton);
        result = Screens.open(Screens.nextStarted());
        // Equal principal over 240 months repays 70/240 each month. The first month pays interest
        // on all 70, the last month only on 70/240. Total interest is r·70·(240+…+1)/240 =
        // r·70·241/2. With r = 0.00375 that is ≈ 31.63, and the first month is ≈ 5541.7.
        double r = 0.045 / 12;
        assertEquals((70.0 / 240 + 70 * r) * 10000, shown(result, R.id.first_month_row), 0.5);
        assertEquals((70.0 / 240 + 70 * r / 240) * 10000, shown(result, R.id.last_month_row), 0.5);
        assertEquals(70 * r * 241 / 2, shown(result, R.id.interest_row), 0.1);
        assertNull(shown(result, R.id.monthly_repay_row));

        // Combined loan: 50 commercial and 20 fund over 20 years, equal principal.
        click(activity.getWindow().getDecorView(), R.id.third_tab);
        MixedLoanFragment mixed = activity.thirdFragment;
        assertTrue(Screens.await(() -> mixed.getView() != null && mixed.params != null));
        click(mixed.getView(), R.id.equalPrincipalButton);
        mixed.commercialInput.setText("50");
        mixed.fundInput.setText("20");
        click(mixed.getView(), R.id.calcButton);
        result = Screens.open(Screens.nextStarted());
        double rc = 0.0655 / 12, rf = 0.045 / 12;
        // Both parts share 240 months, so the principal per month is 70/240 and the first month's
        // interest is 50·rc + 20·rf. The total repaid adds the 70 principal to both interests
        // summed the same way as above.
        assertEquals((70.0 / 240 + 50 * rc + 20 * rf) * 10000, shown(result, R.id.first_month_row), 0.5);
        assertEquals((50 * rc + 20 * rf) * 241 / 2 + 70, shown(result, R.id.repay_total_row), 0.1);
        // Amounts typed directly leave the house-price row hidden.
        assertNull(shown(result, R.id.house_price_row));
    }

    @Test
    public void inputsAreCheckedAndModesChangeTheResult() throws Exception {
        CalculateActivity activity = openCalculator();
        BusinessLoanFragment business = activity.firstFragment;
        View page = business.getView();

        // An empty or too long price shows its message and opens nothing.
        business.houseTotalInput.setText("");
        click(page, R.id.calcButton);
        assertEquals(View.VISIBLE, business.houseErrorView.getVisibility());
        assertTrue(business.houseErrorView.getText().toString().contains("房屋总价不能为空"));
        business.houseTotalInput.setText("123456");
        click(page, R.id.calcButton);
        assertTrue(business.houseErrorView.getText().toString().contains("整数至多5位"));
        // No result activity was started for either invalid entry.
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());

        // By total amount with the 1.1 rate: the loan is what was typed, the house rows are hidden.
        click(page, R.id.totalAmountButton);
        // Total-amount mode hides the house inputs, so the loan is exactly the typed 70.
        assertEquals(View.GONE, business.houseSection.getVisibility());
        click(page, R.id.premium110Button);
        business.loanTotalInput.setText("70");
        click(page, R.id.calcButton);
        Activity result = Screens.open(Screens.nextStarted());
        assertNull(shown(result, R.id.house_price_row));
        assertEquals(70.0, shown(result, R.id.loan_total_row), 0.01);
        // The premium multiplies the commercial rate by 1.1. With no year picked on this new
        // screen, the expected value uses 240 months.
        assertEquals(annuity(70, 0.0655 * 1.1, 240) * 10000, shown(result, R.id.monthly_repay_row), 0.5);

        // On the combined tab the 1.1 rate applies to the commercial part only.
        click(activity.getWindow().getDecorView(), R.id.third_tab);
        MixedLoanFragment mixed = activity.thirdFragment;
        assertTrue(Screens.await(() -> mixed.getView() != null && mixed.params != null));
        click(mixed.getView(), R.id.premium110Button);
        mixed.commercialInput.setText("50");
        mixed.fundInput.setText("20");
        click(mixed.getView(), R.id.calcButton);
        result = Screens.open(Screens.nextStarted());
        // Only the commercial part gets the 1.1 factor; the fund part keeps 0.045.
        // Equal-instalment payments of the two parts add.
        double expected = annuity(50, 0.0655 * 1.1, 240) + annuity(20, 0.045, 240);
        assertEquals(expected * 10000, shown(result, R.id.monthly_repay_row), 0.5);
    }

    @Test
    public void aLoneDecimalPointIsRefusedAsAnAmount() throws Exception {
        CalculateActivity activity = openCalculator();
        click(activity.getWindow().getDecorView(), R.id.second_tab);
        CalculatorFundFragment fund = activity.secondFragment;
        assertTrue(Screens.await(() -> fund.getView() != null && fund.calcParams != null));
        // A lone "." gets the same format message as an over-long number, and nothing is started.
        fund.houseTotalPriceInput.setText(".");
        click(fund.getView(), R.id.calculateButton);
        assertTrue(fund.houseTotalPriceError.getText().toString().contains("整数至多5位"));
        assertNull(org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity());
    }
}
