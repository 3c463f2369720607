/*
 * Expands or collapses a resume row's detail area when its toggle is tapped. It keeps at most one
 * row open through state shared on WantedJobAdapter: expandState, expandePosition and the last
 * toggled row's layouts. With state 1, tapping the open row hides it. Tapping another row first
 * collapses the stored previous row, then opens this one. Any other state opens this row without
 * collapsing anything. The new state then goes to the adapter's handler as message 20, and this
 * row's layouts become the previous ones.
 */
package com.oblalor.android.jobs.ui;

import android.os.Message;
import android.view.View;

import com.oblalor.android.ColorIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.GJApplication;

final class HeaderToggleClickListener implements View.OnClickListener {
    final WantedJobAdapter adapter;
    final int position;
    final ResumeViewHolder holder;
    final boolean isPublic;

    HeaderToggleClickListener(WantedJobAdapter adapter, int position, ResumeViewHolder holder, boolean isPublic) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.isPublic = isPublic;
    }

    @Override
    public final void onClick(View v) {
        switch (adapter.expandState) {
            case 1:
                // Tapping the row that is already open only collapses it. The break skips
                // expansion, but the state update below still runs.
                if (adapter.expandePosition == position) {
                    holder.detailLayout.setVisibility(View.GONE);
                    holder.headerLayout.setBackgroundResource(DrawableIds.header_collapsed_bg);
                    holder.actionLayout.setFocusable(false);
                    holder.actionLayout.setEnabled(false);
                    break;
                }
                // Collapse the item that was expanded before
                if (adapter.previousDetailLayout != null) {
                    adapter.previousDetailLayout.setVisibility(View.GONE);
                }
                if (adapter.previousHeaderLayout != null) {
                    adapter.previousHeaderLayout.setBackgroundResource(DrawableIds.header_collapsed_bg);
                }
                if (adapter.previousActionLayout != null) {
                    adapter.previousActionLayout.setFocusable(false);
                    adapter.previousActionLayout.setEnabled(false);
                }
                adapter.expandePosition = position;
                // The increment plus the modulo below keep the state at 1 when switching rows: 1
                // becomes 2, then (1 + 2) % 2 = 1.
                adapter.expandState += 1;
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.actionLayout.setFocusable(true);
                holder.actionLayout.setEnabled(true);
                // The adapter passes the resume's refreshable flag as isPublic. When it is false,
                // the contact action is disabled and the photo and text get the disabled look.
                if (isPublic) {
                    holder.contactLayout.setEnabled(true);
                    holder.contactView.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorIds.action_text_enabled));
                } else {
                    holder.contactLayout.setEnabled(false);
                    holder.photoView.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(DrawableIds.photo_disabled_bg));
                    holder.contactView.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorIds.action_text_disabled));
                }
                holder.headerLayout.setBackgroundResource(DrawableIds.header_expanded_bg);
                break;
            // Reached from state 0 (nothing open), so no earlier row is collapsed.
            default:
                adapter.expandePosition = position;
                holder.detailLayout.setVisibility(View.VISIBLE);
                holder.actionLayout.setFocusable(true);
                holder.actionLayout.setEnabled(true);
                if (isPublic) {
                    holder.contactLayout.setEnabled(true);
                    holder.contactView.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorIds.action_text_enabled));
                } else {
                    holder.contactLayout.setEnabled(false);
                    holder.photoView.setBackgroundDrawable(GJApplication.getInstance().getResources().getDrawable(DrawableIds.photo_disabled_bg));
                    holder.contactView.setTextColor(GJApplication.getInstance().getResources().getColorStateList(ColorIds.action_text_disabled));
                }
                holder.headerLayout.setBackgroundResource(DrawableIds.header_expanded_bg);
                break;
        }
        // Collapsing the open row takes 1 to (1 + 1) % 2 = 0. Opening from 0 gives 1.
        adapter.expandState = ((1 + adapter.expandState) % 2);
        // arg1 carries the new expand state to the handler.
        Message msg = adapter.handler.obtainMessage(20, adapter.expandState, 0, null);
        adapter.handler.sendMessage(msg);
        // These are stored even after a collapse. A later tap on another row then just hides this
        // already hidden row again.
        adapter.previousDetailLayout = holder.detailLayout;
        adapter.previousHeaderLayout = holder.headerLayout;
        adapter.previousActionLayout = holder.actionLayout;
    }
}
