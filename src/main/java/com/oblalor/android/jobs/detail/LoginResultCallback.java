/*
 * Receives the outcome of LoginHelper.handleLoginResponse for a registration reply with resultCode
 * 0, and moves its handling to the UI thread through LoginResultRunnable.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.lib.login.LoginCallback;

final class LoginResultCallback implements LoginCallback {
    final RegisterHttpListener listener;

    LoginResultCallback(RegisterHttpListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onLoginComplete(boolean success) {
        listener.fragment.registerActivity.runOnUiThread(new LoginResultRunnable(this, success));
    }
}
