/*
 * Builds the recharge screen, greeting the user by third-party login name or login name and
 * showing the balance when it is not negative. Clicks on the pay option and submit layouts go to
 * PayClickListener and PaySubmitListener; the submit listener is given the amount field and the
 * error text view. The static intence field holds the live instance so finishPayActivity can close
 * this screen from elsewhere. hidePayLayout and isValidAmount are static helpers that take the
 * activity as an argument.
 */
package com.oblalor.android.control;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.regex.Pattern;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.lib.login.LoginHelper;

/**
 * 充值
 */
public class PayActivity extends GJLifeActivity {

    /**
     * PayHandler receives this activity when the field is initialised.
     */
    private Handler handler = new PayHandler(this);
    LinearLayout payLayout;

    /**
     * Set in onCreate and cleared by onDestroy or finishPayActivity; it refers only to the most
     * recently created instance.
     */
    private static PayActivity intence;

    // The flag is not used; the layout is always hidden.
    static void hidePayLayout(PayActivity activity, boolean show) {
        activity.payLayout.setVisibility(View.GONE);
    }

    /**
     * 校验充值金额（最多两位小数）
     */
    static boolean isValidAmount(PayActivity activity, String amount) {
        // Accepts a positive integer with no leading zero and up to two decimals, or a value below
        // one: "12", "12.5", "0.5", "0.05" and "0.0" match, while "0", "012", "0.00" and "1.234"
        // do not.
        return Pattern.compile("(([1-9]\\d*(\\.\\d{1,2})?|0\\.[1-9]\\d?|0\\.0[1-9]|0.0)$)").matcher(amount).matches();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returns before intence is set, so finishPayActivity has nothing to close for a screen
        // that was never built.
        if (mApplicationStopedUnexpectedly)
            return;
        intence = this;
        setContentView(LayoutIds.pay);
        TextView tv = (TextView) findViewById(ViewIds.title_text);
        tv.setText("充值");
        LinearLayout ll = (LinearLayout) findViewById(ViewIds.pay_option_layout);
        ll.setOnClickListener(new PayClickListener(this));
        TextView hello = (TextView) findViewById(ViewIds.hello_text);
        // A non-empty third-party login name wins over the ordinary login name.
        String name = LoginHelper.getThirdLoginName(this);
        if (!TextUtils.isEmpty(name))
            hello.setText(name + "，您好！");
        else
            hello.setText(LoginHelper.getLoginName(this) + "，您好！");
        float balance = LoginHelper.getBalance(this);
        // A negative balance leaves the balance text as the layout defines it.
        if (balance >= 0) {
            TextView tvb = (TextView) findViewById(ViewIds.balance_text);
            tvb.setText("" + balance);
        }
        EditText payEdit = (EditText) findViewById(ViewIds.pay_edit);
        payLayout = (LinearLayout) findViewById(ViewIds.pay_layout);
        TextView errormsg = (TextView) findViewById(ViewIds.error_text);
        LinearLayout submit = (LinearLayout) findViewById(ViewIds.submit_layout);
        submit.setOnClickListener(new PaySubmitListener(this, payEdit, errormsg));
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass call so the static field never points at a destroyed
        // activity.
        intence = null;
        super.onDestroy();
    }

    /**
     * Does nothing when no instance is live, and clears the reference so a second call is also a
     * no-op.
     */
    public static void finishPayActivity() {
        if (intence != null) {
            intence.finish();
            intence = null;
        }
    }
}
