/*
 * Retry button of the dialog shown when the first favourites page fails: calls checkLoginAndLoad
 * on CollectActivity so the load starts over.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class ReloadCollectListener implements DialogInterface.OnClickListener {
    final CollectHandler handler;

    ReloadCollectListener(CollectHandler handler) {
        super();
        this.handler = handler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        this.handler.activity.checkLoginAndLoad();
    }
}
