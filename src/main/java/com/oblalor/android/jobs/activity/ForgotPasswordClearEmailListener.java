package com.oblalor.android.jobs.activity;

import android.view.View;

/**
 * Click handler that empties the new-password confirmation field.
 */
final class ForgotPasswordClearEmailListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordClearEmailListener(ForgotPasswordActivity paramForgotPasswordActivity) {
        activity = paramForgotPasswordActivity;
    }

    @Override
    public final void onClick(View paramView) {
        // Only the confirmation field is cleared; other fields keep their text.
        activity.newPasswordConfirmEdit.setText("");
    }
}
