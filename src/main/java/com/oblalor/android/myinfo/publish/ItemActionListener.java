/*
 * Click handler that takes the post at the adapter's expanded position and passes it to the
 * activity's deletePost with the adapter's mode, the same as DeleteClickListener but with no
 * tracking event.
 */
package com.oblalor.android.myinfo.publish;

import android.view.View;

/**
 * 与“删除”按钮相同处理当前展开帖子的OnClickListener(不记录统计)
 * 
 */
final class ItemActionListener implements
        View.OnClickListener {
    final PublishListAdapter controller;

    ItemActionListener(PublishListAdapter controller) {
        this.controller = controller;
    }

    public final void onClick(View view) {
        PostItem item = (PostItem) controller.mContent
                .get(controller.expandePosition);
        controller.activity.deletePost(item,
                controller.mode);
    }
}
