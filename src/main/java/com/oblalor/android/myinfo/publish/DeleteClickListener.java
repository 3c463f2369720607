/*
 * Click handler for the delete action: it logs a tracking event, then takes the post at the
 * adapter's expanded position and hands it to the activity's deletePost together with the
 * adapter's current mode.
 */
package com.oblalor.android.myinfo.publish;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 功能按钮的“删除”的OnClickListener
 * 
 */
final class DeleteClickListener implements View.OnClickListener {
    final PublishListAdapter controller;

    DeleteClickListener(PublishListAdapter controller) {
        this.controller = controller;
    }

    public final void onClick(View view) {
        // Delete button is clicked
        DisplayUtil.trackEvent(controller.activity,
                "bn_publishlist_edit", "功能按钮的名字", "删除");

        // The cast assumes the expanded slot of mContent holds a PostItem.
        PostItem item = (PostItem) controller.mContent
                .get(controller.expandePosition);
        controller.activity.deletePost(item,
                controller.mode);
    }
}
