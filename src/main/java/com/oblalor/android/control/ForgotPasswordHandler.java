/*
 * Countdown for the SMS-code button. Each dispatched message lowers the activity's remainSeconds.
 * Then, unless the activity is paused or finishing, it updates the button label and posts the next
 * tick one second later through timerHandler.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.ColorIds;

/**
 * 忘记密码处理器
 */
final class ForgotPasswordHandler extends Handler {

    final ForgotPasswordActivity activity;

    ForgotPasswordHandler(ForgotPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispatchMessage(Message message) {
        super.dispatchMessage(message);
        // The decrement happens before the pause check, so a tick that arrives while paused still
        // counts down but does not schedule another tick.
        this.activity.remainSeconds -= 1;
        if ((this.activity.pauseSaved) || (this.activity.paused)
                || (this.activity.isFinishing()))
            return;

        // Once the counter drops below 0, it resets to 300 and the button is re-enabled with no
        // further tick. For example, a tick at 0 gives -1, the label then shows 300, and the
        // countdown stops.
        if (this.activity.remainSeconds < 0) {
            this.activity.remainSeconds = 300;
            this.activity.sendSmsButton
                    .setText("获取短信验证码  " + this.activity.remainSeconds);
            this.activity.sendSmsButton.setEnabled(true);
            this.activity.sendSmsButton.setTextColor(this.activity
                    .getResources().getColor(ColorIds.enabledText));
        } else {
            this.activity.sendSmsButton
                    .setText("获取短信验证码  " + this.activity.remainSeconds);
            this.activity.timerHandler.sendEmptyMessageDelayed(0, 1000L);
        }
    }
}
