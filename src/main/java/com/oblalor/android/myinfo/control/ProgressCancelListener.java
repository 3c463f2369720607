/*
 * Cancel listener for the content-loading progress dialog of PostContentHandler: cancelling the
 * dialog finishes MemberCenterPostContentActivity.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final PostContentHandler handler;

    ProgressCancelListener(final PostContentHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        handler.activity.finish();
    }
}
