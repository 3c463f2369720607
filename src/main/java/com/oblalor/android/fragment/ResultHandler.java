/*
 * Dispatches result messages to LoginFragment by msg.what, on the Looper of the thread that
 * created it. Messages 1 and 5 carry an int in arg1 and a String in obj, while 3 and 4 carry an
 * Integer in obj.
 */
package com.oblalor.android.fragment;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
    final LoginFragment owner;

    ResultHandler(LoginFragment fragment) {
        super();
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive after the fragment is marked destroyed are dropped before any owner
        // method runs.
        if (owner.destroyed) {
            return;
        }
        switch (msg.what) {
            case 1:
                Integer opCode = msg.arg1;
                String errorMessage = (String) msg.obj;
                owner.handleRegisterError(opCode, errorMessage);
                break;
            case 3:
                Integer status = (Integer) msg.obj;
                LoginFragment.showRequestResult(owner, status);
                break;
            case 4:
                owner.cancelCodeTimer();
                Integer result = (Integer) msg.obj;
                LoginFragment.showRequestResult(owner, result);
                break;
            case 5:
                Integer errorCode = msg.arg1;
                String errorText = (String) msg.obj;
                owner.showError(errorCode, errorText);
                break;
            default:
                break;
        }
    }
}
