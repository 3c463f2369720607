/*
 * Routes a tap on a system message notification. The sysMsgType extra picks a target screen, and
 * each target is opened on top of MainActivity switched to tab_three. Types 5 and 6 need a
 * logged-in user, so a login is started first and the route resumes in onActivityResult. Type 5
 * leads to MyResumeActivity, type 6 to InterviewInviteListActivity, and any other type to
 * MessageNotifyActivity on page 1. After routing, the unread count of the message's session is
 * cleared when chat data was passed.
 */
package com.oblalor.android.jobs.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.control.GJLifeActivity;
import com.oblalor.android.jobs.activity.InterviewInviteListActivity;
import com.oblalor.android.jobs.activity.LoginActivity;
import com.oblalor.android.jobs.activity.MainActivity;
import com.oblalor.android.jobs.activity.MessageNotifyActivity;
import com.oblalor.android.jobs.activity.MyResumeActivity;
import com.oblalor.android.lib.login.LoginHelper;
import com.oblalor.android.webim.SocketManager;
import com.oblalor.android.webim.ImLoginIdProvider;
import com.oblalor.android.webim.model.ChatData;
import com.oblalor.android.webim.store.TalkDao;

public class JobMessageActivity extends GJLifeActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Nothing is routed when the base activity reports the app stopped unexpectedly.
        if (mApplicationStopedUnexpectedly)
            return;
        Intent intent = getIntent();
        // Only intents with the system message action are routed; any other intent does nothing
        // further here.
        if (SocketManager.systemMsgAction.equals(intent.getAction()))
        {
            int intExtra = intent.getIntExtra("extra_sysMsgType", -1);
            // -1 marks a missing type, which skips both routing and the unread reset.
            if (intExtra != -1)
            {
                if (intExtra != 5)
                {
                    if (intExtra != 6)
                    {
                        openMainTab();
                        Intent notifyIntent = new Intent(this, MessageNotifyActivity.class);
                        notifyIntent.putExtra("extra_current_page", 1);
                        startActivity(notifyIntent);
                        finish();
                    }
                    else if (!LoginHelper.isLoggedIn(this))
                        startActivityForResult(new Intent(this, LoginActivity.class), 5);
                    else
                    {
                        openMainTab();
                        startActivity(new Intent(this, InterviewInviteListActivity.class));
                        finish();
                    }
                }
                else if (!LoginHelper.isLoggedIn(this))
                {
                    // Request code 1 lets onActivityResult resume the type 5 route after login;
                    // the type 6 login uses request code 5.
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    startActivityForResult(loginIntent, 1);
                }
                else
                {
                    openMainTab();
                    Intent resumeIntent = new Intent(this, MyResumeActivity.class);
                    resumeIntent.putExtra("extra_default_page", 1);
                    startActivity(resumeIntent);
                    finish();
                }
                // This runs even while a login is still pending, so the session's unread count is
                // cleared before the login result arrives.
                ChatData imData = (ChatData)intent.getSerializableExtra("extra_data");
                if (imData != null)
                    TalkDao.getInstance().clearNewCount(mContext, ImLoginIdProvider.getUserId(mContext), imData.getSessionId(mContext), -1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than RESULT_OK, such as a cancelled login, just closes this screen.
        switch (resultCode)
        {
        case RESULT_OK:
            // Request code 1 came from a type 5 login and 5 from a type 6 login; the route
            // continues only if LoginHelper now reports a login, otherwise the activity stays
            // open.
            switch (requestCode)
            {
            case 1:
                if (LoginHelper.isLoggedIn(this))
                {
                    openMainTab();
                    startActivity(new Intent(this, MyResumeActivity.class));
                    finish();
                }
                break;
            case 5:
                if (LoginHelper.isLoggedIn(this))
                {
                    openMainTab();
                    startActivity(new Intent(this, InterviewInviteListActivity.class));
                    finish();
                }
                break;
            // An unknown request code with RESULT_OK just closes the screen.
            default:
                finish();
                break;
            }
            break;
        default:
            finish();
            break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears cached app data and brings MainActivity up on tab_three, so the target screen started
     * right after it lands above it in the task.
     */
    private void openMainTab()
    {
        AppDataUtil.clearCachedData(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("extra_target_tab", "tab_three");
        startActivity(intent);
    }
}
