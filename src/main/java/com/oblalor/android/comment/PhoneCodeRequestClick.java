/*
 * Validates the phone number typed into the activity. A valid number disables the call button,
 * shows a cancelable progress dialog and sends a code request whose result goes to the activity's
 * call listener. Cancelling the dialog or a send error re-enables the button.
 */
package com.oblalor.android.comment;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.api.RequestSender;
import com.oblalor.android.lib.debug.Logger;

final class PhoneCodeRequestClick implements android.view.View.OnClickListener {
    final CalledCommentActivity activity;

    PhoneCodeRequestClick(CalledCommentActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        String phone;
        if (activity.phoneEdit.getText() != null) {
            phone = activity.phoneEdit.getText().toString().trim();
        } else {
            phone = null;
        }
        boolean empty = TextUtils.isEmpty(phone);
        if (empty) {
            activity.toast("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
        } else if (!phone.matches("\\+?(86)?1\\d{10}")) {
            activity.toast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
        } else {
            // The button stays disabled until the dialog is cancelled or sending throws, which
            // blocks repeat requests in between.
            activity.callButton.setClickable(false);
            activity.showProgressDialog("\u6b63\u5728\u83b7\u53d6...", true, new PhoneCodeCancelListener(this));
            try {
                RequestSender.getInstance();
                RequestSender.sendRequestFiveStrings(activity, activity.callListener, "GetCode", "2", phone, "0", null);
            } catch (Exception exception) {
                Logger.debug("ganji", exception.getMessage());
                activity.callButton.setClickable(true);
                activity.dismissProgressDialog();
            }
        }
    }
}
