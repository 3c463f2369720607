/*
 * When a post content dialog is cancelled, records user trace 38 with info "36" in the error
 * reporter and sets the activity's userCalled flag.
 */
package com.oblalor.android.control;

import android.content.DialogInterface;

import com.oblalor.android.ClientApplication;

final class PostContentCancelListener implements DialogInterface.OnCancelListener {
    final PostContentHandler host;

    PostContentCancelListener(PostContentHandler host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        ClientApplication.getErrorReporter().recordUserTraceWithInfo(38, "36");
        host.activity.userCalled = true;
    }
}
