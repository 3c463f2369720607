/*
 * Click handler for the modify action: it logs a tracking event, disables the holder's modify row,
 * then asks the activity for the detail of the post at the adapter's expanded position.
 */
package com.oblalor.android.myinfo.publish;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 功能按钮的“修改”的OnClickListener
 * 
 */
final class ModifyClickListener implements View.OnClickListener {
    final PublishListAdapter controller;

    final RowViewHolder holder;

    ModifyClickListener(PublishListAdapter controller,
            RowViewHolder holder) {
        this.controller = controller;
        this.holder = holder;
    }

    public final void onClick(View view) {
        // Modify button is clicked
        DisplayUtil.trackEvent(controller.activity,
                "bn_publishlist_edit", "功能按钮的名字", "修改");
        // 点击,clear标记
        holder.modifyRow.setEnabled(false);
        // Disabling the modify row and making it unfocusable before the request stops repeated
        // taps on it from sending more detail requests.
        holder.modifyRow.setFocusable(false);

        PostItem item = (PostItem) controller.mContent
                .get(controller.expandePosition);
        controller.activity.requestPostDetail(item);
    }
}
