/*
 * Binds the post content activity to the comment service: once connected, the binder is stored on
 * the activity, given the activity's UI handler and then registered.
 */
package com.oblalor.android.control;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.comment.PhoneServiceBinder;

final class CommentServiceConnection implements ServiceConnection {
	final PostContentActivity activity;

    CommentServiceConnection(PostContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onServiceConnected(final ComponentName className,
            final IBinder service) {
        // The cast expects the bound service to hand back a PhoneServiceBinder; setHandler comes
        // before register, so the binder already holds the UI handler when register runs.
        activity.commentService = (PhoneServiceBinder) service;
        activity.commentService.setHandler(activity.uiHandler);
        activity.commentService.register();
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
    }
}
