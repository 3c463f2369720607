/*
 * Click handler for the get-code button: once the phone number passes the fragment's check, it
 * starts the countdown that locks the button and phone field, then sends a GetCode request whose
 * reply goes to SendCodeCallback.
 */
package com.oblalor.android.jobs.detail;

import android.view.View;

import com.oblalor.android.api.RequestSender;

/**
 * 获取验证码
 *
 */
final class GetCodeClickListener implements View.OnClickListener {
    final RegisterByPhoneFragment fragment;

    GetCodeClickListener(RegisterByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.checkPhoneNumber()) {
            // The timer is created on the first valid click and kept on the fragment, so later
            // clicks restart the same instance.
            if (fragment.countDownTimer == null) {
                fragment.countDownTimer = new ValidateCodeTimer(fragment, 300000L, 1000L);
            }
            fragment.countDownTimer.start();
            //发送短信验证码
            fragment.requestAction = "GetCode";
            // The trimmed number is stored on the fragment before the request, and the same value
            // is sent as the request's phone argument.
            fragment.phoneNumber = fragment.phoneEdit.getText().toString().trim();
            SendCodeCallback callback = new SendCodeCallback(fragment);
            RequestSender.getInstance().sendRequestFiveStrings(fragment.getActivity(), callback, fragment.requestAction, "1",
                    fragment.phoneNumber, null, null);
        }
    }
}
