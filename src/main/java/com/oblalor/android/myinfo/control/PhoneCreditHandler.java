/*
 * Relays request outcomes to PhoneCreditActivity on the thread that owns this handler, choosing
 * the action by msg.what. Kind 1 passes a status in arg1 and a message in obj to showResult. Kind
 * 2 reads "status" and "detail" from the data bundle for onAuthResult. Kinds 3 and 4 map an error
 * code in obj to a toast, and kind 4 also restores the get-code button and hides the progress
 * layout.
 */
package com.oblalor.android.myinfo.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

final class PhoneCreditHandler extends Handler {
    final PhoneCreditActivity activity;

    PhoneCreditHandler(final PhoneCreditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // Messages that arrive after onDestroy are dropped, so views are not touched on a finished
        // screen.
        if (activity.destroyed) {
            return;
        }
        String msgString;
        Integer result;
        switch (msg.what) {
        case 3:
            result = (Integer) msg.obj;
            // Error codes 1, 2, 3 and 5 each have a toast, and any other code is ignored without a
            // message.
            switch (result) {
            case 1:
                msgString = "网络连接错误";
                activity.toast(msgString);
                break;
            case 2:
                msgString = "服务器错误";
                activity.toast(msgString);
                break;
            case 3:
                msgString = "连接超时";
                activity.toast(msgString);
                break;
            case 5:
                msgString = "不需要更新";
                activity.toast(msgString);
                break;
            default:
                break;
            }
            break;
        case 1:
            // arg1 is boxed into result and unboxed again for showResult.
            result = msg.arg1;
            msgString = (String) msg.obj;
            activity.showResult(result.intValue(), msgString);
            break;
        case 2:
            msgString = msg.getData().getString("detail");
            String status = msg.getData().getString("status");
            activity.onAuthResult(status, msgString);
            break;
        case 4:
            // The button is restored before the toast, so the user can ask for a new code after
            // the failure.
            activity.getCodeButton.setVisibility(View.VISIBLE);
            activity.progressLayout.setVisibility(View.GONE);
            result = (Integer) msg.obj;
            switch (result) {
            case 1:
                msgString = "网络连接错误";
                activity.toast(msgString);
                break;
            case 2:
                msgString = "服务器错误";
                activity.toast(msgString);
                break;
            case 3:
                msgString = "连接超时";
                activity.toast(msgString);
                break;
            case 5:
                msgString = "不需要更新";
                activity.toast(msgString);
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }
}
