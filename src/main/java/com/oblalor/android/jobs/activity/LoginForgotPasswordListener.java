/*
 * Records a user trace, then opens ForgotPasswordActivity from the login screen.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.view.View;

import com.oblalor.android.GJApplication;

final class LoginForgotPasswordListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginForgotPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GJApplication.getErrorReporter().recordUserTrace(554);
        Intent intent = new Intent(activity, ForgotPasswordActivity.class);
        // Starting it for a result with request code 201 means the outcome returns to
        // LoginActivity's onActivityResult under that code.
        activity.startActivityForResult(intent, 201);
    }
}
