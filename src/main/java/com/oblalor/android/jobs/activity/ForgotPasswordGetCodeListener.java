/*
 * Requests an SMS code for the phone number that validatePhone returns. It greys out and disables
 * the button and records the send time in whole seconds. It then schedules a new
 * GetCodeCountdownTask to run every 1000 ms with no initial delay, and sends the GetCode request
 * with the activity's requestListener.
 */
package com.oblalor.android.jobs.activity;

import android.text.format.Time;
import android.view.View;

import com.oblalor.android.api.RequestSender;
import com.oblalor.android.jobs.R;

final class ForgotPasswordGetCodeListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordGetCodeListener(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        String phone = activity.validatePhone();
        // A null result from validatePhone leaves the button, timer and request untouched.
        if (phone != null) {
            int gray = activity.getResources().getColor(R.color.gray);
            activity.getMessageCodeButton.setTextColor(gray);
            activity.getMessageCodeButton.setEnabled(false);
            long sendTime = System.currentTimeMillis() / 1000L;
            activity.lastSendTime = sendTime;
            GetCodeCountdownTask countdownTask = new GetCodeCountdownTask(this);
            activity.countdownTask = countdownTask;
            activity.countdownTimer.schedule(activity.countdownTask, 0L, 1000L);
            RequestSender.getInstance();
            RequestSender.sendRequestFiveStrings(activity, activity.requestListener, "GetCode", "3", phone, null, null);
        }
    }
}
