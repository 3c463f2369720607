/*
 * Click handler for the public/private switch of the post at the adapter's expanded position: it
 * logs a tracking event labelled by the post's current status, then asks the activity to toggle
 * that status.
 */
package com.oblalor.android.myinfo.publish;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;

/*
* 帖子公开/保密状态的OnClickListener
* */
final class StatusClickListener implements View.OnClickListener {
    final PublishListAdapter controller;

    StatusClickListener(PublishListAdapter controller) {
        this.controller = controller;
    }

    public final void onClick(View view) {
        // A null slot would throw at the status check below, since the item is used without a null
        // test.
        PostItem item = (PostItem) controller.mContent
                .get(controller.expandePosition);

        // 点击状态时,修改控制
        if (item.status == 1) {
            DisplayUtil.trackEvent(controller.activity,
                    "bn_publishlist_edit", "功能按钮的名字", "已公开");

        } else if (item.status == 2) {
            DisplayUtil.trackEvent(controller.activity,
                    "bn_publishlist_edit", "功能按钮的名字", "已保密");
        }
        controller.activity.toggleResumeStatus(item);
    }
}
