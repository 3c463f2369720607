/*
 * Connects the bound comment service to the activity: on connection the binder is cast to
 * PhoneServiceBinder, stored in the activity's commentHelper, given the activity's uiHandler and
 * registered.
 */
package com.oblalor.android.jobs.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneServiceBinder;

final class CommentServiceConnection implements ServiceConnection
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    CommentServiceConnection(PostDetailActivity postDetailActivity)
    {
        activity = postDetailActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service)
    {
        // A binder of any other type throws ClassCastException here.
        activity.commentHelper = (PhoneServiceBinder)service;
        activity.commentHelper.setHandler(activity.uiHandler);
        activity.commentHelper.register();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
    }
}
