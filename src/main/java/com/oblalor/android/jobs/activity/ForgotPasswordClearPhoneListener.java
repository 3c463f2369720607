/*
 * Click handler that empties the phone input field; any text watcher on that field then sees a
 * change to zero length.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class ForgotPasswordClearPhoneListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordClearPhoneListener(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        activity.phoneEdit.setText("");
    }
}
