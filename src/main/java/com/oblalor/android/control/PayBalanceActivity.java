/*
 * Shows a confirmation screen for paying with the account balance. onCreate reads a balance, a
 * post URL and a key from the launching intent, takes the BalanceInfo stored under that key in
 * AppDataUtil, and fills the title, price, per-point price, balance and total views from it. The
 * confirm button hands the post URL to a BalanceClickListener. An OK result for request code 0x64
 * is passed on to this screen's caller, and the screen closes. buildAmountSpannable enlarges the
 * number in front of a currency unit.
 */
package com.oblalor.android.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.IdIds;
import com.oblalor.android.LayoutIds;

/**
 * 马上支付（确认支付页面）
 */
public class PayBalanceActivity extends GJLifeActivity {
	/**
	 * Stays null when the intent has no key or AppDataUtil does not contain it; then no view is
	 * filled and no click listener is set.
	 */
	private BalanceInfo balanceInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent intent = getIntent();
		if (intent != null) {
			// The layout is set only when an intent exists, and the lookups below depend on it.
			setContentView(LayoutIds.pay_balance);
			// 余额支付参数传递
			final String balance = intent.getStringExtra("balance");
			final String postUrl = intent.getStringExtra("url");
			// key
			final String editpostKey = intent
					.getStringExtra("extra_editpost_key");
			if (editpostKey != null && AppDataUtil.containsKey(editpostKey)) {
				balanceInfo = (BalanceInfo) AppDataUtil.get(editpostKey, true);
			}
			if (balanceInfo != null) {
				// 标题
				TextView titleView = (TextView) findViewById(IdIds.title_text);
				titleView.setText("余额支付");
				TextView moneyBalanceView = (TextView) findViewById(IdIds.price_text);
				TextView moneyHeaderView = (TextView) findViewById(IdIds.unit_price_text);
				// With no bonus points the price line is only price per unit; otherwise it also
				// shows the bonus point count, and the per-point price gets the 低至 prefix.
				if (balanceInfo.bonusPoints == 0) {
					moneyBalanceView.setText(buildAmountSpannable("<font color='#FF5500'>"
							+ balanceInfo.price
							+ "</font>元/"
							+ balanceInfo.unit));
					moneyHeaderView.setText(Html
							.fromHtml("<font color='#FF5500'>"
									+ balanceInfo.pointPrice + "</font>元/点"));
				} else {
					moneyBalanceView.setText(buildAmountSpannable("<font color='#FF5500'>"
							+ balanceInfo.price
							+ "</font>元/"
							+ balanceInfo.unit
							+ " + 赠送"
							+ balanceInfo.bonusPoints + "点"));
					moneyHeaderView.setText(Html
							.fromHtml("低至<font color='#FF5500'>"
									+ balanceInfo.pointPrice + "</font>元/点"));
				}
				// 账户余额
				TextView balanceFrontLabelView = (TextView) findViewById(IdIds.balance_text);
				balanceFrontLabelView.setText("账户余额：您的优选账户余额" + balance
						+ "元");
				TextView balanceTextView = (TextView) findViewById(IdIds.total_text);
				// The total shown is the same listing price, with its number enlarged.
				balanceTextView.setText(buildAmountSpannable("<font color='#FF5500'>"
						+ balanceInfo.price + "</font>元"));
				// 确认按钮
				LinearLayout balancePayWrapper = (LinearLayout) findViewById(IdIds.pay_layout);
				Button balancePayView = (Button) balancePayWrapper
						.findViewById(IdIds.confirm_button);
				balancePayView.setText("确认，付款");
				balancePayView.setOnClickListener(new BalanceClickListener(this,
						postUrl));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 0x64 is 100; other codes or a non-OK result leave this screen open.
		if (requestCode == 0x64 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 金额单位（元/万/亿）之前的数字用大号字体显示
	private static SpannableString buildAmountSpannable(String text) {
		// Html.fromHtml turns the font tag into a colour span, and the SpannableString copy lets a
		// size span be added on top.
		SpannableString result = new SpannableString(Html.fromHtml(text));
		int index = 0;
		// The enlarged range ends at the first 元, 万 or 亿. For example, '5元/条' with the markup
		// stripped has 元 at index 1, so only '5' is enlarged.
		if (result.toString().contains("元") && result.toString().contains("万")) {
			int wan = result.toString().indexOf("万");
			int yuan = result.toString().indexOf("元");
			if (wan != -1 && yuan != -1) {
				index = wan > yuan ? yuan : wan;
			}
		} else if (result.toString().contains("元")
				&& result.toString().contains("亿")) {
			int yi = result.toString().indexOf("亿");
			int yuan = result.toString().indexOf("元");
			if (yi != -1 && yuan != -1) {
				index = yi > yuan ? yuan : yi;
			}
		} else if (result.toString().contains("元")) {
			index = result.toString().indexOf("元");
		} else if (result.toString().contains("万")) {
			index = result.toString().indexOf("万");
		} else if (result.toString().contains("亿")) {
			index = result.toString().indexOf("亿");
		}
		// AbsoluteSizeSpan(20, true) means 20 dip; index stays 0 when no unit character appears.
		result.setSpan(new AbsoluteSizeSpan(20, true), 0, index,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return result;
	}
}
