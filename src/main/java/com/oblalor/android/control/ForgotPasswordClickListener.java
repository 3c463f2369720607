/*
 * Routes one shared button through the forgot-password flow: the activity's step field picks phone
 * verification (1), SMS code verification (2) or password reset (3).
 */
package com.oblalor.android.control;

import android.view.View;

final class ForgotPasswordClickListener implements View.OnClickListener
{
    final ForgotPasswordActivity activity;

    ForgotPasswordClickListener(ForgotPasswordActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch(activity.step)
        {
            case 1:
                activity.verifyPhoneStep();
                break;
            case 2:
                activity.verifySmsCodeStep();
                break;
            case 3:
                activity.resetPasswordStep();
                break;
            // Any other step value makes the click do nothing.
            default:
                break;
        }
    }
}
