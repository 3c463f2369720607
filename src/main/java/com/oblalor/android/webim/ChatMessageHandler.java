/*
 * Runs the chat room's UI updates on the handler's thread, chosen by message code. 4096 delivers
 * incoming data, 4097 sets up views and loads local history, 4098 refreshes post info, 4099
 * updates the online icon, 4100 shows dialog 8193, 4101 toasts a post failure, 4102 shows an
 * avatar, 4103 restores a failed outgoing text, and 4104 redraws the list. Other classes post
 * these codes rather than touching views from their own callbacks.
 */
package com.oblalor.android.webim;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.oblalor.android.data.ImageTask;
import com.oblalor.android.webim.model.ChatData;
import com.oblalor.android.webim.model.ChatMessage;

/**
 * 处理 Message
 */
final class ChatMessageHandler extends Handler {

	final IMChatRoomActivity activity;

	ChatMessageHandler(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void dispatchMessage(final Message msg) {
		switch (msg.what) {
		case 4096:
			IMChatRoomActivity.onMessageReceived(activity, (ChatData) msg.obj);

			break;
		case 4097:
			activity.initViews();
			activity.loadLocalMessages();
			break;
		case 4098:
			// 显示帖子基本信息
			activity.refreshPostInfo();
			break;
		case 4099:
			activity.updateOnlineIcon();
			break;
		case 4100:
			activity.showDialog(8193);
			break;
		case 4101:
			Toast.makeText(activity.appContext,
					"获取帖子详情失败",
					Toast.LENGTH_SHORT).show();

			break;
		case 4102:
			ImageTask task = (ImageTask) msg.obj;
			IMChatRoomActivity.showAvatar(activity, task);
			break;
		case 4103:
			String content = (String) msg.obj;

			// Code 4103 re-adds the text as a pending ChatMessage, the state RetryClickListener
			// clears when it resends, and scrolls to that last row.
			ChatMessage message = new ChatMessage();
			message.content = content;
			message.pending = true;
			activity.messageAdapter.addItem(message);

			activity.messageList.setSelection(activity.messageAdapter.getCount() - 1);

			break;
		case 4104:
			if (activity.messageAdapter != null) {
				activity.messageAdapter.notifyDataSetChanged();
			}

			break;
		default:
			break;
		}
	}
}
