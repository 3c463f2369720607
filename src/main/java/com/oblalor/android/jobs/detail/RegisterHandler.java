/*
 * Turns messages posted by SendCodeCallback and RegisterCallback into UI updates on the fragment;
 * it is created in the fragment's field initializer, so it uses the looper of the thread that
 * builds the fragment. what 1 carries a send-code status and text, 5 a registration error code and
 * text, and 4 and 3 an Integer result code mapped to a toast, with 4 also stopping the countdown.
 */
package com.oblalor.android.jobs.detail;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.jobs.R;

/**
 * 处理验证码和注册请求的结果
 *
 */
final class RegisterHandler extends Handler {
    final RegisterByPhoneFragment fragment;

    RegisterHandler(RegisterByPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Messages arriving after the fragment's onDestroy are dropped so no destroyed view is
        // touched.
        if (fragment.destroyed) {
            return;
        }
        switch (msg.what) {
            // arg1 holds the parsed send-code status and obj the error text chosen by
            // SendCodeCallback.
            case 1: {
                int status = msg.arg1;
                String message = (String)msg.obj;
                fragment.handleSendCodeResult(status, message);
                break;
            }
            // arg1 is the registration Code and obj the Detail text from RegisterCallback.
            case 5: {
                fragment.showRegisterError(msg.arg1, (String)msg.obj);
                break;
            }
            case 4: {
                fragment.cancelCountDown();
                // obj must be an Integer, as SendCodeCallback boxes resultCode into it; codes 1,
                // 2, 3 and 5 have toasts and any other code shows nothing.
                int errCode = (Integer)msg.obj;
                switch (errCode) {
                    case 1:
                        fragment.registerActivity.toast(fragment.getString(R.string.networknoresponse));
                        break;

                    case 2:
                        fragment.registerActivity.toast(fragment.getString(R.string.networkerror));
                        break;

                    case 5:
                        fragment.registerActivity.toast("不需要更新");
                        break;

                    case 3:
                        fragment.registerActivity.toast("连接超时");
                        break;

                    default:
                        break;
                }
                break;
            }
            case 3: {
                // Same mapping as message 4 but without cancelling the countdown.
                int errCode = (Integer)msg.obj;
                switch (errCode) {
                    case 1:
                        fragment.registerActivity.toast(fragment.getString(R.string.networknoresponse));
                        break;

                    case 2:
                        fragment.registerActivity.toast(fragment.getString(R.string.networkerror));
                        break;

                    case 5:
                        fragment.registerActivity.toast("不需要更新");
                        break;

                    case 3:
                        fragment.registerActivity.toast("连接超时");
                        break;

                    default:
                        break;
                }
                break;
            }
        }
    }
}
