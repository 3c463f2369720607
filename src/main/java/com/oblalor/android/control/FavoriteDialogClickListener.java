/*
 * Dialog button handler that calls the activity's deleteSelected whichever button it is attached
 * to, ignoring the which value.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

/**
 * 删除收藏确认弹框
 */
final class FavoriteDialogClickListener implements
        DialogInterface.OnClickListener {

    final FavoriteActivity activity;

    FavoriteDialogClickListener(FavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.deleteSelected();
    }
}
