/*
 * Dialog button handler that saves the activity's feedback contact and content under the
 * "feedback" label through AppDataUtil; both fields are read from the activity at click time, not
 * when the listener is built.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.AppDataUtil;

final class FeedbackDialogClickListener implements DialogInterface.OnClickListener {
    final PostContentActivity activity;

    FeedbackDialogClickListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        AppDataUtil.savePhoneContent(
                activity.feedbackContact,
                activity.feedbackContent, "feedback");
    }
}
