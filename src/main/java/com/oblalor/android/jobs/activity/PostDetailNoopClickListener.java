/*
 * Dialog button listener with an empty onClick; pressing the button triggers no action in
 * PostDetailActivity.
 */
package com.oblalor.android.jobs.activity;

import android.content.DialogInterface;

final class PostDetailNoopClickListener implements DialogInterface.OnClickListener {
    final PostDetailActivity activity;

    PostDetailNoopClickListener(PostDetailActivity postDetailActivity) {
        this.activity = postDetailActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
