/*
 * Receives the login result after a successful registration and hands it to
 * PhoneRegisterLoginRunnable on the register activity's UI thread.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.lib.login.LoginCallback;

/**
 * 注册登录结果的处理
 */
final class LoginCheckCallback implements LoginCallback {
    final RegisterCallback registerCallback;

    LoginCheckCallback(RegisterCallback reg) {
        registerCallback = reg;
    }

    @Override
    public final void onLoginComplete(boolean success) {
        // runOnUiThread runs the runnable at once when already on the UI thread, otherwise it
        // posts it to that thread.
        registerCallback.fragment.registerActivity.runOnUiThread(new PhoneRegisterLoginRunnable(this, success));
    }
}
