/*
 * Confirm button of the delete prompt: logs the trace, then sends a message to
 * MemberCenterActivity's handler. Because the static currentTab is read at click time, a tab
 * change between showing the prompt and confirming it sends the new tab.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;
import android.os.Message;

import com.oblalor.android.ClientApplication;

/**
 * Records event 170, then asks the activity's handler (what 10) to act on the tab current at click
 * time, passed in arg1.
 */
final class DeletePromptClickListener implements DialogInterface.OnClickListener
{
    final MemberCenterActivity activity;

    DeletePromptClickListener(MemberCenterActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        ClientApplication.getErrorReporter().recordUserTrace(170);
        Message message = new Message();
        message.what = 10;
        message.arg1 = MemberCenterActivity.currentTab;
        activity.handler.sendMessage(message);
    }
}
