/*
 * Dialog button listener that records user trace 239 with the application's error reporter, then
 * starts PhoneCreditActivity from the member center activity, using its mContext for the intent.
 */
package com.oblalor.android.myinfo.control;

import android.content.DialogInterface;
import android.content.Intent;

import com.oblalor.android.ClientApplication;

/**
 *<p>ClassName: OpenPhoneCreditClickListener.java</p>
 *<p>Description： 打开话费充值页面</p>
 */
final class OpenPhoneCreditClickListener implements DialogInterface.OnClickListener
{

    final MemberCenterActivity activity;

    /**
     * 构造函数
     * @param activity
     */
    OpenPhoneCreditClickListener(MemberCenterActivity activity)
    {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        // The which argument is not read, so every button this listener is attached to opens the
        // page.
        ClientApplication.getErrorReporter().recordUserTrace(239);
        Intent intent = new Intent(activity.mContext, PhoneCreditActivity.class);
        activity.startActivity(intent);
    }
}
