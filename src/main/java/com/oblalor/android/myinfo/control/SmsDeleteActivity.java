/*
 * Sets up the phone entry screen: the layout, the input field and a submit button whose
 * SmsDeleteClickListener gets this activity, and with it phoneInput.
 */
package com.oblalor.android.myinfo.control;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.control.GJLifeActivity;

/**
 * 短信删帖：输入发帖时留的手机号码，查出该号码发的帖子。
 */
public class SmsDeleteActivity extends GJLifeActivity {

	EditText phoneInput;

	/**
	 * 11 位手机号码：13x、15x、18x 或 147 开头
	 */
	static boolean isPhoneNumberValid(Context context, String phone) {
		// Null gives false, and spaces around the input are trimmed before matching; the whole
		// string must be 11 digits starting with 1, so " 15000000000 " passes and a 12-digit
		// string does not.
		return phone != null && phone.trim().matches("(^(1(([358][0-9])|(47)|[8][0126789]))\\d{8}$)");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.sms_delete_activity);
		phoneInput = (EditText) findViewById(ViewIds.sms_delete_phone_input);
		findViewById(ViewIds.sms_delete_submit).setOnClickListener(new SmsDeleteClickListener(this));
	}
}
