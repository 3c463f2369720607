/*
 * Handles the confirm button of the error dialog that MemberCenterHandler shows for message 1. The
 * host activity's dialogAction picks what happens: 0 reloads the tab in the static currentTab from
 * its first page, and 1 asks again for the detail of currentPost. A tab is reloaded only when its
 * flag (visible for case 0, resumed for cases 1 and 2) is set and it is not already loading. Any
 * other dialogAction or tab does nothing.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MemberCenterHandler handler;

    DeleteConfirmListener(MemberCenterHandler inHandler) {
        handler = inHandler;
    }

    @Override
    public final void onClick(DialogInterface inDialog, int inWhich) {
        // dialogAction 0 restarts the list of the selected tab, and each case returns early while
        // a load is running, so two requests for one list never overlap.
        if (handler.activity.dialogAction == 0) {
            switch (MemberCenterActivity.currentTab) {
                case 0:
                    if (!handler.activity.publishedFragment.visible) {
                        return;
                    }

                    if (handler.activity.publishedFragment.loading) {
                        return;
                    }

                    // Page 1 with loading raised before the request marks a fresh load in
                    // progress, so a second click or a scroll event sees loading and starts
                    // nothing.
                    handler.activity.publishedFragment.pageIndex = 1;
                    handler.activity.publishedFragment.loading = true;
                    handler.activity.publishedFragment.loadList();
                    break;
                case 1:
                    if (!handler.activity.deletedFragment.resumed) {
                        return;
                    }

                    if (handler.activity.deletedFragment.loading) {
                        return;
                    }

                    handler.activity.deletedFragment.pageIndex = 1;
                    handler.activity.deletedFragment.loading = true;
                    handler.activity.deletedFragment.loadPage();
                    break;
                case 2:
                    if (!handler.activity.reviewingFragment.resumed) {
                        return;
                    }

                    if (handler.activity.reviewingFragment.loading) {
                        return;
                    }

                    handler.activity.reviewingFragment.pageIndex = 1;
                    handler.activity.reviewingFragment.loading = true;
                    handler.activity.reviewingFragment.loadList();
                    break;
                default:
                    break;
            }
        } else if (handler.activity.dialogAction == 1) {
            // dialogAction 1 relies on currentPost having been set, as message 5 or an item click
            // does.
            handler.activity.requestPostDetail(handler.activity.currentPost);
        }
    }
}
