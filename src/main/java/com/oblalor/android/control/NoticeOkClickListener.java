/*
 * A shared click listener for several dialogs in the tool box. It only dismisses whatever dialog
 * activity.dialog currently holds.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * "我知道了" on the notice, "取消" on the recommendation and "确定" on the wifi hint close the dialog.
 */
final class NoticeOkClickListener implements View.OnClickListener {

    final DonkeyGalleryActivity activity;

    NoticeOkClickListener(DonkeyGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Precondition: activity.dialog is set when this is clicked; a null field would throw
        // here.
        activity.dialog.dismiss();
    }
}
