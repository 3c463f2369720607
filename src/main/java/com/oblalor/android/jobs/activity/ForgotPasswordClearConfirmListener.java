/*
 * On click, sets the text of ForgotPasswordActivity.newPasswordConfirmEdit to an empty string.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

/**
 * Click handler that empties the new-password confirmation field.
 */
final class ForgotPasswordClearConfirmListener implements View.OnClickListener {
    /**
     * The screen whose confirmation field is cleared; setText also runs that field's text
     * watchers.
     */
    final ForgotPasswordActivity activity;

    ForgotPasswordClearConfirmListener(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only the confirmation field is cleared; other fields keep their text.
        activity.newPasswordConfirmEdit.setText("");
    }
}
