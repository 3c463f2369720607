/*
 * Dialog click handler that, for any button position, passes its captured post data to
 * submitResume on the object reached through the HomeHandler's owner field.
 */
package com.oblalor.android.jobs.detail;

import android.content.DialogInterface;

import com.oblalor.android.data.post.PostData2;

final class ApplyDialogClickListener implements DialogInterface.OnClickListener {
    final HomeHandler owner;
    final PostData2 postData;

    ApplyDialogClickListener(HomeHandler h, PostData2 p) {
        this.owner = h;
        this.postData = p;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        this.owner.owner.submitResume(this.postData);
    }
}
