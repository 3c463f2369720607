/*
 * Forwards a tap on the submit button to the activity's submitFeedback and holds no state of its
 * own.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * The feedback form's submit button.
 */
final class SubmitClickListener implements View.OnClickListener {

    final FeedbackNewActivity activity;

    SubmitClickListener(FeedbackNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.submitFeedback();
    }
}
