/*
 * Dispatches PhoneCreditJobsActivity's result messages on the handler's thread: what 1 carries a
 * send-code result in arg1 and obj, 2 carries a verify status in a Bundle, and 3 and 4 carry an
 * error code in obj. Messages arriving after the activity is destroyed are dropped, and other what
 * values are ignored.
 */
package com.oblalor.android.jobs.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class PhoneCreditHandler extends Handler {
    final PhoneCreditJobsActivity activity;

    PhoneCreditHandler(PhoneCreditJobsActivity activitySet) {
        this.activity = activitySet;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!activity.destroyed) {
            switch (msg.what) {
            case 1:
                Integer code = Integer.valueOf(msg.arg1);
                String errMessage = (String) msg.obj;
                activity.onSendCodeResult(code, errMessage);
                break;
            case 2:
                Bundle bundle = msg.getData();
                bundle.getString("detail");
                String statusStr = bundle.getString("status");
                activity.onVerifyResult(statusStr);
                break;
            case 3:
                // obj must be an Integer here; any other type throws ClassCastException.
                Integer errorCode = (Integer) msg.obj;
                activity.showRequestError(errorCode);
                break;
            // A send failure runs showObtainCodeButton first and then the shared error-code handling.
            case 4:
                activity.showObtainCodeButton();
                Integer errorCodeNew = (Integer) msg.obj;
                activity.showRequestError(errorCodeNew);
                break;
            }
        }
    }
}
