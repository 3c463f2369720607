/*
 * Holds the post detail activity and sends a click on the call control to its onCallClick. It adds
 * no logic of its own.
 */
package com.oblalor.android.control;

import android.view.View;

/**
 * Forwards a click on the call control to the activity's call handling.
 */
final class PostContentPhoneClickListener implements View.OnClickListener {

    final PostContentActivity activity;

    PostContentPhoneClickListener(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onCallClick();
    }
}
