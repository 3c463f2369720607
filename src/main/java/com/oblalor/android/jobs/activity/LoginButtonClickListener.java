/*
 * On a tap of the login button, records a user trace with the error reporter, hides the soft
 * keyboard and starts LoginActivity.login with both arguments null.
 */
package com.oblalor.android.jobs.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.oblalor.android.GJApplication;

final class LoginButtonClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GJApplication.getErrorReporter().recordUserTrace(512);
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(activity.passwordInput.getApplicationWindowToken(), 0);
        activity.login(null, null);
    }
}
