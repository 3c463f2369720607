/*
 * Starts QQ authorization when the button is tapped. The QQLogin object and its auth receiver are
 * created on the first tap only and reused on every later tap, so the receiver is registered once.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.login.QQLogin;

final class LoginQqListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginQqListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GJApplication.getErrorReporter().recordUserTrace(580);
        if (activity.qqLogin == null) {
            activity.qqLogin = new QQLogin(activity, activity.qqLoginListener);
            activity.qqLogin.registerAuthReceiver();
        }
        activity.qqLogin.startAuthorize();
    }
}
