/*
 * Shows the activity's errorMessage in an alert titled with the dialogTitle string;
 * DeletePostResponseListener posts it for failed requests whose result code is neither 1 nor 3.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.StringIds;

final class ShowRetryAlertRunnable implements Runnable {
    @Override
    public final void run() {
        outer.activity.showAlertDialog(
                outer.activity.getResources().getString(StringIds.dialogTitle),
                outer.activity.errorMessage, null);
    }

    ShowRetryAlertRunnable(DeletePostResponseListener listener) {
        outer = listener;
    }

    final DeletePostResponseListener outer;
}
