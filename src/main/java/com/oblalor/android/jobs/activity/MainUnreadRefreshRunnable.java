/*
 * Recomputes the badge on MainActivity's third tab as the sum of unread chat, interview and
 * operate messages.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.data.model.OperateMessage;
import com.oblalor.android.jobs.detail.UserCenterFragment;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.webim.store.MsgTable;

final class MainUnreadRefreshRunnable implements Runnable {
    final MainActivity activity;
    final boolean refresh;
    final int delta;

    MainUnreadRefreshRunnable(MainActivity activity, boolean refresh, int delta) {
        this.activity = activity;
        this.refresh = refresh;
        this.delta = delta;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        int unreadChat = MsgTable.countUnreadChatMsg(LoginHelper.getLoginId(), 6);
        int unreadInterview = LoginHelper.getInterviewUnreadCount();

        // A refresh reloads the interview count from LoginHelper; otherwise the stored
        // UserCenterFragment.interviewMsgUnread is raised by delta. For example, 3 chat messages,
        // 2 stored interview messages, a delta of 1 and 1 operate message give a badge of 7.
        if (refresh) {
            UserCenterFragment.interviewMsgUnread = unreadInterview;
        } else {
            UserCenterFragment.interviewMsgUnread += delta;
        }

        int unreadOperate = OperateMessage.countUnread();
        this.activity.setTabThreeUnreadCount(unreadChat + UserCenterFragment.interviewMsgUnread + unreadOperate);
    }
}
