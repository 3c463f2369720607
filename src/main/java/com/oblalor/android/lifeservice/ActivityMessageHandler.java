/*
 * Handles messages sent to the handler that GoodCompanyActivity gives its phone service: message
 * code 33554431 opens the called-comment page, and every message is dropped once the activity is
 * finishing.
 */
package com.oblalor.android.lifeservice;

import android.os.Handler;
import android.os.Message;

/**
 * 消息处理类
 */
final class ActivityMessageHandler extends Handler {
    final GoodCompanyActivity activity;

    ActivityMessageHandler(GoodCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }

        switch (msg.what) {
            case 33554431:
                activity.openCalledComment();
                break;
            default:
                break;
        }
    }
}
