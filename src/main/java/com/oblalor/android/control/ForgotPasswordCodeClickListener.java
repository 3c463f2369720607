/*
 * Click handler that asks for an SMS code in the forgot-password flow: when the activity accepts
 * the phone number, it disables the send button, starts a countdown and sends a GetCode request.
 */
package com.oblalor.android.control;

import android.view.View;

import com.oblalor.android.ColorIds;
import com.oblalor.android.api.RequestSender;

final class ForgotPasswordCodeClickListener implements View.OnClickListener {

	final ForgotPasswordActivity activity;

	ForgotPasswordCodeClickListener(ForgotPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		String phone = activity.validatePhone();
		if (phone != null) {
			// 启动倒计时
			activity.sendSmsButton.setTextColor(activity.getResources().getColor(ColorIds.text_disabled));
			activity.sendSmsButton.setEnabled(false);
			// Example: the button shows the code text followed by 300 at once, and timerHandler
			// receives message 0 one second later.
			activity.remainSeconds = 300;
			activity.sendSmsButton.setText("获取短信验证码  " + activity.remainSeconds);
			activity.timerHandler.sendEmptyMessageDelayed(0, 1000);
			activity.pauseSaved = false;
			// 发送获取验证码请求
			RequestSender.getInstance().sendRequestFiveStrings(activity, activity.listener, "GetCode", "3", phone, null, null);
		}
	}
}
