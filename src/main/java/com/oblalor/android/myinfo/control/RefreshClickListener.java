/*
 * Click handler for the refresh button of MemberCenterPostContentActivity: it logs an analytics
 * event labelled for refresh, then passes the activity's current post to refreshPost.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.lib.debug.DisplayUtil;

final class RefreshClickListener implements View.OnClickListener {
    final MemberCenterPostContentActivity activity;

    RefreshClickListener(final MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // 刷新按钮
        DisplayUtil.trackEvent(activity, "bn_publishdetail_edit",
                "功能按钮的名字", "刷新");
        activity.refreshPost(activity.post);
    }
}
