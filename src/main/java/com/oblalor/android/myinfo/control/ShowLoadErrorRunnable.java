/*
 * Shows the activity's errorMessage in an alert titled with the dialogTitle string;
 * DeletePostResponseListener posts it when a delete reply carries a positive Code.
 */
package com.oblalor.android.myinfo.control;

import com.oblalor.android.StringIds;

final class ShowLoadErrorRunnable implements Runnable {
    @Override
    public final void run() {
        outer.activity.showAlertDialog(
                outer.activity.getResources().getString(StringIds.dialogTitle),
                outer.activity.errorMessage, null);
    }

    ShowLoadErrorRunnable(DeletePostResponseListener dialog) {
        outer = dialog;
    }

    final DeletePostResponseListener outer;
}
