/*
 * Countdown that locks the get-code button and phone field while a code request is pending, shows
 * the remaining seconds, and unlocks both when it ends. GetCodeClickListener creates and starts
 * it, and the fragment's cancelCountDown ends it early by calling cancel and then onFinish.
 */
package com.oblalor.android.jobs.detail;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

import com.oblalor.android.jobs.R;

/**
 * 验证码倒计时
 *
 */
final class ValidateCodeTimer extends CountDownTimer {
    final RegisterByPhoneFragment fragment;

    public ValidateCodeTimer(RegisterByPhoneFragment fragment, long millisInFuture, long countDownInterval) {
        // The super call sets the run to 300000 ms with a tick every 1000 ms.
        super(300000L, 1000L);
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        // Restores what the ticks changed: button enabled and unselected, default label, white
        // text, and an editable phone field.
        this.fragment.getCodeButton.setEnabled(true);
        this.fragment.getCodeButton.setSelected(false);
        this.fragment.getCodeButton.setText(R.string.register_get_validatecode);
        this.fragment.getCodeButton.setTextColor(Color.WHITE);
        this.fragment.phoneEdit.setEnabled(true);
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        this.fragment.getCodeButton.setEnabled(false);
        this.fragment.getCodeButton.setSelected(true);
        // Whole seconds come from integer division, e.g. 299400 ms left shows 299.
        this.fragment.getCodeButton.setText(millisUntilFinished / 1000L + "秒后重试");
        this.fragment.getCodeButton.setTextColor(Color.LTGRAY);
        this.fragment.phoneEdit.setEnabled(false);
        // Keeps the phone clear button hidden while the phone field cannot be edited.
        this.fragment.phoneClearButton.setVisibility(View.GONE);
    }
}
