/*
 * Handles messages 260 and 261 from the resume callbacks on the handler's thread: 260 makes
 * changeButton clickable again, 261 makes onOffButton clickable and updates the state and toggle
 * texts. Nothing happens once the activity is finishing.
 */
package com.oblalor.android.jobs.activity;

import android.os.Handler;
import android.os.Message;

final class ResumeDetailHandler extends Handler {
    final MyResumeDetailActivity activity;

    ResumeDetailHandler(MyResumeDetailActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            switch (msg.what) {
            case 260:
                activity.changeButton.setClickable(true);
                break;
            case 261:
                // arg1 holds the new resume visibility: 1 public, 2 private
                activity.onOffButton.setClickable(true);
                int resumeType = msg.arg1;
                // An arg1 other than 1 or 2 re-enables the button but leaves both texts unchanged.
                if (resumeType == 1) {
                    activity.stateText.setText("您的简历已公开");
                    activity.onOffText.setText("保密");
                } else if (resumeType == 2) {
                    activity.stateText.setText("您的简历已保密");
                    activity.onOffText.setText("公开");
                }
            default:
                break;
            }
        }
    }
}
