/*
 * Forwards web IM broadcasts to the chat room's handler. A user status change posts 4099 to
 * refresh the online icon. A received-message action posts 4096 with the "recv_webim_result"
 * serializable extra, which the handler casts to ChatData. Null, empty, or other actions are
 * ignored.
 */
package com.oblalor.android.webim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.oblalor.android.data.config.BroadcastActions;

/**
 * The receiver to receive broadcast from web im service.
 */
final class WebImBroadcastReceiver extends BroadcastReceiver {

	final IMChatRoomActivity activity;

	WebImBroadcastReceiver(final IMChatRoomActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		if (action == null || action.length() == 0) {
			return;
		}

		if (action.equals("com.oblalor.android.webim.ACTION_WEB_IM_USER_STATUS_CHANGE")) {
			activity.handler.sendEmptyMessage(4099);
		} else if (action.equals(BroadcastActions.webImRecvMsgAction)) {
			activity.handler.obtainMessage(4096,
					intent.getSerializableExtra("recv_webim_result")).sendToTarget();
		}
	}
}
