/*
 * Counts down five minutes in one-second ticks on LoginFragment's register button. While it runs,
 * the button stays disabled, selected and grey and shows the remaining seconds, and the phone
 * field is locked; onFinish restores both.
 */
package com.oblalor.android.fragment;

import android.graphics.Color;
import android.os.CountDownTimer;

import com.oblalor.android.StringIds;

final class ResendCodeTimer extends CountDownTimer {
    final LoginFragment fragment;

    public ResendCodeTimer(LoginFragment fragment, long millis, long countDownInterval) {
        // The countdown begins only when the caller calls start() on this timer.
        super(5 * 60 * 1000, 1000);
        this.fragment = fragment;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        fragment.btnRegister.setEnabled(false);
        fragment.btnRegister.setSelected(true);
        fragment.btnRegister
                .setText((millisUntilFinished / 1000) + "秒后重试");
        fragment.btnRegister.setTextColor(Color.LTGRAY);
        fragment.etPhone.setEnabled(false);
    }

    @Override
    public final void onFinish() {
        fragment.btnRegister.setEnabled(true);
        fragment.btnRegister.setSelected(false);
        fragment.btnRegister.setText(StringIds.resend_code);
        fragment.btnRegister.setTextColor(Color.WHITE);
        fragment.etPhone.setEnabled(true);
    }
}
