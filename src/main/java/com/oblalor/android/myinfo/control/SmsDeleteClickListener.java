/*
 * Checks the phone number typed into phoneInput and, when it passes isPhoneNumberValid, opens
 * SmsDeleteListActivity with it.
 */
package com.oblalor.android.myinfo.control;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.AppDataUtil;

/**
 * SMS delete click listener
 */
final class SmsDeleteClickListener implements View.OnClickListener {

	final SmsDeleteActivity activity;

	SmsDeleteClickListener(SmsDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String phone = activity.phoneInput.getText().toString();
		// An empty field shows a toast asking for a phone number, and an invalid number shows a
		// toast asking for a correct one.
		if (phone == null || phone.length() <= 0) {
			AppDataUtil.showToast(activity.getApplicationContext(), "请输入手机号码");
		} else if (SmsDeleteActivity.isPhoneNumberValid(this.activity, phone)) {
			// valid phone
			Intent i = new Intent(this.activity, SmsDeleteListActivity.class);
			// The number travels under the extra key extra_phone_kay.
			i.putExtra("extra_phone_kay", phone);
			this.activity.startActivity(i);
		} else {
			// invalid
			AppDataUtil.showToast(activity.getApplicationContext(),
					"请输入正确的手机号码");
		}
	}
}
