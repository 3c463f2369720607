/*
 * Runs on the UI thread for each countdown tick and reads the task's secondsLeft. While that value
 * is zero or more, the button shows it in the label. Once it drops below zero, the task is
 * cancelled, the button is re-enabled in black with the 300 label, and the send time and remaining
 * seconds are reset.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.jobs.R;

final class GetCodeCountdownUpdater implements Runnable {
    final GetCodeCountdownTask task;

    GetCodeCountdownUpdater(GetCodeCountdownTask getCodeCountdownTask) {
        task = getCodeCountdownTask;
    }

    @Override
    public final void run() {
        // The task decrements before posting, so starting from 300 the labels run from 299 down to
        // 0, and the tick after that resets the button.
        if (task.secondsLeft < 0) {
            task.listener.activity.countdownTask.cancel();
            task.listener.activity.getMessageCodeButton.setEnabled(true);
            int black = task.listener.activity.getResources().getColor(R.color.black);
            task.listener.activity.getMessageCodeButton.setTextColor(black);
            task.listener.activity.getMessageCodeButton.setText("获取短信验证码  300");
            ForgotPasswordActivity activity = task.listener.activity;
            long noSendTime = -1;
            activity.lastSendTime = noSendTime;
            ForgotPasswordActivity.clearRemainingSeconds(task.listener.activity, 0L);
        } else {
            String label = "获取短信验证码  " + task.secondsLeft;
            task.listener.activity.getMessageCodeButton.setText(label);
        }
    }
}
