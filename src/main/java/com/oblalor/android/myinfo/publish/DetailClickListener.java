package com.oblalor.android.myinfo.publish;

import android.view.View;

/**
 * Listener that passes the currently expanded post to the activity
 * 
 * 
 */
final class DetailClickListener implements View.OnClickListener {
    final PublishListAdapter controller;

    DetailClickListener(PublishListAdapter controller) {
        this.controller = controller;
    }

    public final void onClick(View view) {
        PostItem item;
        item = (PostItem) controller.mContent
                .get(controller.expandePosition);
        // The expanded item is forwarded without a null check, so handling of an empty slot is
        // left to openPostDetail.
        controller.activity.openPostDetail(item);
    }
}
