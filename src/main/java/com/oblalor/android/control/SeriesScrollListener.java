/*
 * The tool box's message handler. It runs on the thread whose looper it was created on and drops
 * every message once the activity is finishing. Each case closes any open dialog where needed and
 * then calls back into the activity; what codes 1, 2 and 3 mean is in the class comment.
 */
package com.oblalor.android.control;

import android.os.Handler;
import android.os.Message;

import com.oblalor.android.comment.CommentNavigator;

/**
 * The tool box's handler: 1 opens the tool at arg1, 2 shows the wifi hint, 3 opens the theft
 * lookup for the serial in obj.
 */
final class SeriesScrollListener extends Handler {

    final DonkeyGalleryActivity activity;

    SeriesScrollListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
        case 1:
            activity.openTool(msg.arg1);
            break;
        case 2:
            // activity.dialog may be null; any dialog it holds is closed before the hint appears.
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            activity.showWifiDialog();
            break;
        case 3:
            if (activity.dialog != null) {
                activity.dialog.dismiss();
            }
            // The serial is appended with "&serial=", so queryUrl must already contain a query:
            // "q?a=1" with obj "X" gives "q?a=1&serial=X".
            CommentNavigator.openWebPage(activity, "手机防盗", activity.queryUrl + "&serial=" + msg.obj,
                    activity.sourceId, false);
            break;
        default:
            break;
        }
    }
}
