/*
 * Handler that turns deliver calls from any thread into onResult calls on its own Looper thread,
 * packing the success flag into the message's arg1 as 1 or 0.
 */
package com.oblalor.android.lib.http;

import android.os.Handler;
import android.os.Message;

public abstract class ResponseHandler extends Handler implements ResultReceiver {

    private static final int MSG_RESULT = 0;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RESULT:
                boolean success = msg.arg1 != 0;
                ServiceRequest entry = (ServiceRequest) msg.obj;
                onResult(success, entry);
                break;
        }
    }

    public abstract void onResult(boolean success, ServiceRequest entry);

    @Override
    public final void deliver(boolean success, ServiceRequest entry) {
        sendMessage(obtainMessage(MSG_RESULT, success ? 1 : 0, 0, entry));
    }
}
