/*
 * Click handler for the edit button of MemberCenterPostContentActivity: it logs an analytics event
 * labelled for editing, hands the activity's current post to editPost, and records user trace 801
 * only when the activity came from the service shop.
 */
package com.oblalor.android.myinfo.control;

import android.view.View;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.debug.DisplayUtil;

final class EditClickListener implements View.OnClickListener {
    final MemberCenterPostContentActivity activity;

    EditClickListener(final MemberCenterPostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        // 修改按钮
        DisplayUtil.trackEvent(activity, "bn_publishdetail_edit",
                "功能按钮的名字", "修改");
        activity.editPost(activity.post);
        // A null from skips the trace, while the edit call above always runs.
        if (activity.from != null && activity.from.equals("extra_from_service_shop")) {
            ClientApplication.getErrorReporter().recordUserTrace(801);
        }
    }
}
