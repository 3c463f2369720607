/*
 * Routes the next-button click by the activity's currentStep: step 1 calls verifyRandomCode, step
 * 2 verifyMessageCode and step 3 submitNewPassword, all static helpers on the activity. Any other
 * step value does nothing.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

final class ForgotPasswordStepClickListener implements View.OnClickListener {
    final ForgotPasswordActivity activity;

    ForgotPasswordStepClickListener(ForgotPasswordActivity forgotPasswordActivity) {
        activity = forgotPasswordActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (activity.currentStep) {
            default:
                break;
            case 1:
                ForgotPasswordActivity.verifyRandomCode(activity);
                break;
            case 2:
                ForgotPasswordActivity.verifyMessageCode(activity);
                break;
            case 3:
                ForgotPasswordActivity.submitNewPassword(activity);
                break;
        }
    }
}
