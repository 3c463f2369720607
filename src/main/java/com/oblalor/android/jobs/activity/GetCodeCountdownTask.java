package com.oblalor.android.jobs.activity;

import java.util.TimerTask;

/**
 * One-second tick of the SMS code countdown, starting from 300 seconds.
 */
final class GetCodeCountdownTask extends TimerTask {
    final ForgotPasswordGetCodeListener listener;
    int secondsLeft = 300;

    GetCodeCountdownTask(ForgotPasswordGetCodeListener forgotPasswordGetCodeListener) {
        listener = forgotPasswordGetCodeListener;
    }

    @Override
    public final void run() {
        // Continue once from the remaining time that onResume set when it lies within the countdown
        // range; it is then cleared, so the following ticks count on from there.
        if ((listener.activity.remainingSeconds > 0L) && (listener.activity.remainingSeconds < 300L)) {
            int remaining = (int) listener.activity.remainingSeconds;
            this.secondsLeft = remaining;
            ForgotPasswordActivity.clearRemainingSeconds(listener.activity, 0L);
        }
        // Counts down before posting, so the first tick from 300 shows 299.
        this.secondsLeft = (-1 + this.secondsLeft);
        ForgotPasswordActivity activity = listener.activity;
        GetCodeCountdownUpdater updater = new GetCodeCountdownUpdater(this);
        // Button text may only change on the UI thread, so the update is posted there.
        activity.runOnUiThread(updater);
    }
}
