/*
 * Opens a messaging app with prefilled text addressed to a fixed number when the button is tapped,
 * then closes UnfrozenAccountActivity.
 */
package com.oblalor.android.jobs.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class FrozenButtonClickListener implements View.OnClickListener {
    final UnfrozenAccountActivity activity;

    FrozenButtonClickListener(UnfrozenAccountActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(View view) {
        String smsNumber = "106900000000";
        Uri uri = Uri.parse(new StringBuilder("smsto:").append(smsNumber).toString());
        Intent intent = new Intent("android.intent.action"
                + ".SENDTO", uri);
        intent.putExtra("sms_body", "JS");
        intent.putExtra("address", smsNumber);
        // startActivity throws when no app handles SENDTO with an smsto address; the catch shows a
        // toast saying the device can't send SMS and leaves the activity open.
        try {
            this.activity.startActivity(intent);
            this.activity.finish();
        } catch (Exception e) {
            this.activity.toast("抱歉，您的设备不支持发送短信");
        }

    }
}
