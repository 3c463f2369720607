/*
 * Click handler for the pin-to-top action: it logs a tracking event, disables and unfocuses the
 * holder's top row, then asks the activity to open the top condition for the post at the adapter's
 * expanded position.
 */
package com.oblalor.android.myinfo.publish;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;

/**
 * 功能按钮的“置顶”的OnClickListener
 * 
 */
final class TopClickListener implements View.OnClickListener {
    final PublishListAdapter controller;

    final RowViewHolder holder;

    TopClickListener(PublishListAdapter controller,
            RowViewHolder holder) {
        this.controller = controller;
        this.holder = holder;
    }

    public final void onClick(View view) {
        DisplayUtil.trackEvent(controller.activity,
                "bn_publishlist_edit", "功能按钮的名字", "置顶");
        // 点击,clear标记
        holder.topRow.setEnabled(false);
        // The top row is disabled and made unfocusable before opening the top condition, which blocks
        // repeated taps.
        holder.topRow.setFocusable(false);

        PostItem item = (PostItem) controller.mContent
                .get(controller.expandePosition);
        // A null slot returns after the row has already been disabled, so the row stays disabled
        // and nothing is opened.
        if (item == null) {
            return;
        }
        controller.activity.openTopCondition(item);
    }
}
