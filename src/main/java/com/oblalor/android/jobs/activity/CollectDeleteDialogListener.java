/*
 * Confirms deletion of saved collections: on a dialog button press it shows a progress dialog,
 * then passes the map given at construction unchanged to MyCollectActivity.deleteCollects.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

import java.util.HashMap;

final class CollectDeleteDialogListener implements DialogInterface.OnClickListener {
    final MyCollectActivity activity;
    final HashMap map;

    CollectDeleteDialogListener(MyCollectActivity activity, HashMap map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.showProgressDialog("正在删除中...");
        activity.deleteCollects(map);
    }
}
