/*
 * Connects IMChatRoomActivity to UserStatusService. On connect it stores the service taken from
 * the UserStatusBinder on the activity and at once asks it to fetch user status. On disconnect it
 * clears that field, so the activity must check userStatusService for null before use.
 */
package com.oblalor.android.webim;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.oblalor.android.data.status.UserStatusBinder;

/**
 * Connection of the chat room to UserStatusService: once bound, the peer's status is fetched.
 */
final class ChatServiceConnection implements ServiceConnection {

	final IMChatRoomActivity activity;

	ChatServiceConnection(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service) {
		activity.userStatusService = ((UserStatusBinder) service).getService();
		activity.userStatusService.fetchUserStatus();
	}

	@Override
	public void onServiceDisconnected(final ComponentName name) {
		activity.userStatusService = null;
	}
}
