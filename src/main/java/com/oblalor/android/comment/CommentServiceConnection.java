/*
 * When the phone service binds, stores its binder on the activity as callTracker, gives it the
 * activity's handler, then registers it; disconnection does nothing.
 */
package com.oblalor.android.comment;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CommentServiceConnection implements ServiceConnection {
	CommentServiceConnection(CommentDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		// The cast relies on the bound service returning a PhoneServiceBinder, as
		// GJPhoneService.onBind does.
		activity.callTracker = (PhoneServiceBinder) service;
		activity.callTracker.setHandler(activity.handler);
		activity.callTracker.register();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		
	}

	private final CommentDetailActivity activity;
}
