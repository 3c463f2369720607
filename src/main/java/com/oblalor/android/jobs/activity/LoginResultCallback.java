/*
 * Receives the outcome of LoginHelper's login handling and posts a LoginResultRunnable with the
 * success flag to the UI thread.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.lib.login.LoginCallback;

final class LoginResultCallback implements LoginCallback {
    final LoginHttpCallback parent;

    LoginResultCallback(LoginHttpCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onLoginComplete(boolean success) {
        parent.activity.runOnUiThread(new LoginResultRunnable(this, success));
    }
}
