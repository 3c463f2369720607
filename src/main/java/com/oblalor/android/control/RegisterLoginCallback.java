/*
 * Login callback for registration that passes the success flag to a RegisterResultRunnable posted
 * on the UI thread of the listener's activity.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.login.LoginCallback;

final class RegisterLoginCallback implements LoginCallback {

    final RegisterHttpListener parent;

    RegisterLoginCallback(RegisterHttpListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onLoginComplete(boolean success) {
        parent.activity.runOnUiThread(new RegisterResultRunnable(this,
                success));
    }
}
