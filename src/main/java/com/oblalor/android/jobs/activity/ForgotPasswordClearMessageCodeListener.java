/*
 * Empties ForgotPasswordActivity.messageCodeEdit when clicked; the clicked view itself is not
 * read.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

/**
 * Click handler that empties the message-code field.
 */
final class ForgotPasswordClearMessageCodeListener implements View.OnClickListener {
    /**
     * The screen that owns messageCodeEdit; only that field changes, and the other inputs keep
     * their text.
     */
    final ForgotPasswordActivity activity;

    ForgotPasswordClearMessageCodeListener(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        // Emptying the field also makes the matching watcher hide this clear button.
        activity.messageCodeEdit.setText("");
    }
}
