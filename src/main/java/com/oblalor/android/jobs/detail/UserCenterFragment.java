/*
 * Builds the personal-centre tab, which has seven entry rows that each open an activity. It also
 * shows a badge with the unread interview-invite count and registers a broadcast receiver for
 * new-message totals while the tab is resumed. Entries other than push settings, favourites and
 * about need a login. Without one, the tapped row is kept in pendingEntry, and the login screen is
 * started through MainActivity. onActivityResult opens that row once the result is OK and a login
 * id exists. The static receiverRegistered flag and interviewMsgUnread count are public, so
 * registration and the badge also depend on state outside this instance.
 */
package com.oblalor.android.jobs.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalor.android.common.BaseFragment;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.activity.AboutActivity;
import com.oblalor.android.jobs.activity.InterviewInviteListActivity;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.jobs.activity.MyApplyRecordActivity;
import com.oblalor.android.jobs.activity.MyCollectActivity;
import com.oblalor.android.jobs.activity.MyResumeActivity;
import com.oblalor.android.jobs.activity.NotifySetActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.webim.model.ChatData;
import com.oblalor.android.webim.model.ChatMessage;

/**
 * 个人中心(第三个tab)：我的简历、简历下载记录、投递记录、面试邀请、推送设置、收藏的职位、关于
 */
public final class UserCenterFragment extends BaseFragment implements View.OnClickListener {

    /** 个人中心显示时自己接收新消息广播，MainActivity的接收器就不再处理 */
    public static boolean receiverRegistered = false;

    /** 未读面试邀请数 */
    public static int interviewMsgUnread = 0;

    /** 登录后继续打开的入口 */
    private static final int REQUEST_LOGIN = 30;

    /**
     * Set in onActivityCreated. Click handling and receiver registration both check it, so they do
     * nothing before then.
     */
    private MainActivity mainActivity;
    private View resumeLayout;
    private View downloadLayout;
    private View applyRecordLayout;
    private View interviewLayout;
    private TextView interviewCountText;
    private View notifySetLayout;
    private View collectLayout;
    private View aboutLayout;
    /** 等待登录的入口 */
    private View pendingEntry;
    private BroadcastReceiver messageReceiver;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.user_center_fragment, null);
        ((TextView) rootView.findViewById(R.id.center_text)).setText("个人中心");
        // Each row view is kept as a field because openEntry tells the entries apart by identity,
        // comparing the clicked view with these references.
        resumeLayout = rootView.findViewById(R.id.user_center_resume_layout);
        downloadLayout = rootView.findViewById(R.id.user_center_download_layout);
        applyRecordLayout = rootView.findViewById(R.id.user_center_apply_record_layout);
        interviewLayout = rootView.findViewById(R.id.user_center_interview_layout);
        interviewCountText = (TextView) rootView.findViewById(R.id.user_center_interview_count);
        notifySetLayout = rootView.findViewById(R.id.user_center_notify_set_layout);
        collectLayout = rootView.findViewById(R.id.user_center_collect_layout);
        aboutLayout = rootView.findViewById(R.id.user_center_about_layout);
        resumeLayout.setOnClickListener(this);
        downloadLayout.setOnClickListener(this);
        applyRecordLayout.setOnClickListener(this);
        interviewLayout.setOnClickListener(this);
        notifySetLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The badge is redrawn on every resume, so a count that changed while the tab was hidden
        // appears when the tab returns.
        showInterviewCount();
        // The static flag blocks a second registration until onPause has unregistered the first
        // receiver.
        if (!receiverRegistered && mainActivity != null) {
            messageReceiver = new UserCenterMessageReceiver();
            IntentFilter filter = new IntentFilter("com.oblalor.android.intent.action.WEBIM_NEW_MSG_TOTAL_NUM");
            mainActivity.registerReceiver(messageReceiver, filter);
            receiverRegistered = true;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Unregistering clears both the reference and the flag, so the next onResume registers a
        // fresh receiver.
        if (receiverRegistered && messageReceiver != null && mainActivity != null) {
            mainActivity.unregisterReceiver(messageReceiver);
            messageReceiver = null;
            receiverRegistered = false;
        }
    }

    /**
     * 显示未读面试邀请数
     */
    final void showInterviewCount() {
        if (interviewCountText == null) {
            return;
        }
        if (interviewMsgUnread > 0) {
            // Counts above 99 are capped in the text: 150 unread shows 99+, and 7 shows 7. Zero or
            // a negative count hides the badge.
            interviewCountText.setText(interviewMsgUnread > 99 ? "99+" : String.valueOf(interviewMsgUnread));
            interviewCountText.setVisibility(View.VISIBLE);
        } else {
            interviewCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onClick(View v) {
        // Before onActivityCreated there is no activity to start from, so taps are dropped.
        if (mainActivity == null) {
            return;
        }
        // 收藏、推送设置和关于不需要登录
        if (v == notifySetLayout || v == collectLayout || v == aboutLayout) {
            openEntry(v);
        } else if (LoginHelper.getLoginId().equals("")) {
            pendingEntry = v;
            Intent intent = new Intent();
            intent.setClassName(mainActivity, "com.oblalor.android.jobs.activity.LoginActivity");
            // Request code 30 is the only one that onActivityResult acts on.
            mainActivity.startActivityForResult(intent, REQUEST_LOGIN);
        } else {
            openEntry(v);
        }
    }

    /**
     * Maps a row view to its activity by reference comparison. Resume and download records both
     * open MyResumeActivity, the latter with extra_default_page 1. A view that matches no row
     * starts nothing.
     */
    private void openEntry(View v) {
        Intent intent = null;
        if (v == resumeLayout) {
            intent = new Intent(mainActivity, MyResumeActivity.class);
        } else if (v == downloadLayout) {
            intent = new Intent(mainActivity, MyResumeActivity.class);
            intent.putExtra("extra_default_page", 1);
        } else if (v == applyRecordLayout) {
            intent = new Intent(mainActivity, MyApplyRecordActivity.class);
        } else if (v == interviewLayout) {
            intent = new Intent(mainActivity, InterviewInviteListActivity.class);
        } else if (v == notifySetLayout) {
            intent = new Intent(mainActivity, NotifySetActivity.class);
        } else if (v == collectLayout) {
            intent = new Intent(mainActivity, MyCollectActivity.class);
        } else if (v == aboutLayout) {
            intent = new Intent(mainActivity, AboutActivity.class);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * MainActivity把结果交给当前tab：登录成功后打开等待的入口
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_LOGIN) {
            // pendingEntry is cleared before the result is checked. A cancelled login therefore
            // drops the tapped entry rather than opening it on some later login.
            View entry = pendingEntry;
            pendingEntry = null;
            if (resultCode == Activity.RESULT_OK && !LoginHelper.getLoginId().equals("")) {
                // 如启动时的自动登录，读登录时保存的未读面试邀请数
                refreshCount(true, 0);
                if (entry != null) {
                    openEntry(entry);
                }
            }
        }
    }

    /**
     * 刷新tab上的总数(refresh时未读面试邀请数取登录时保存的数，否则加上count)，再显示未读面试邀请数
     */
    private void refreshCount(boolean refresh, int count) {
        // showInterviewCount is posted 50 ms later on the badge view instead of being run at once,
        // so it reads interviewMsgUnread some time after postDelayedRefresh has been called.
        mainActivity.postDelayedRefresh(refresh, count);
        interviewCountText.postDelayed(new Runnable() {
            public void run() {
                showInterviewCount();
            }
        }, 50L);
    }

    /**
     * 个人中心显示时接收新消息数：系统发来的面试邀请(type 6)如MainBroadcastReceiver计入未读数，再刷新tab上的总数
     */
    final class UserCenterMessageReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before the activity is known are ignored.
            if (mainActivity != null) {
                ChatData chatdata = (ChatData) intent.getSerializableExtra("extra_imdata");
                // Only a list from peer id "0" whose first message has sysMsgType 6 adds to the
                // count. Three such messages call refreshCount(false, 3), and anything else calls
                // refreshCount(false, 0).
                if (chatdata != null && "0".equals(chatdata.getPeerId(mainActivity)) && chatdata.messages != null && chatdata.messages.size() > 0
                        && ((ChatMessage) chatdata.messages.elementAt(0)).sysMsgType == 6) {
                    refreshCount(false, chatdata.messages.size());
                } else {
                    refreshCount(false, 0);
                }
            }
        }
    }
}
