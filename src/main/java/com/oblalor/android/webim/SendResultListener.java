package com.oblalor.android.webim;

import android.text.TextUtils;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.webim.data.ChatData;
import com.oblalor.android.webim.data.ChatMessage;
import com.oblalor.android.webim.data.ChatSession;
import com.oblalor.android.webim.data.MessageCodec;
import com.oblalor.android.webim.store.TalkDao;
import com.oblalor.android.AppDataUtil;

import java.io.InputStream;

/**
 * 会话详情消息发送反馈回调
 */
final class SendResultListener implements CompletionListener {

	final IMChatRoomActivity activity;

	SendResultListener(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHttpComplete(final ServiceRequest request) {
		// A request without ChatData or a last message has nothing to confirm, so it is dropped.
		ChatData data = (ChatData) request.userData;
		if (data == null) {
			return;
		}

		ChatMessage msg = data.lastMessage;
		if (msg == null) {
			return;
		}

		TalkDao dao;
		// While the activity is alive, the session is updated on both pendingChatData and chatData
		// and failures go to the UI. After it is destroyed, only the database is updated.
		if (!activity.isDestroyed) {
			if (request.resultCode != 0) {
				activity.handler.obtainMessage(4103,
						msg.content).sendToTarget();

				return;
			}

			ChatData result = MessageCodec.parseChatData(MessageCodec
					.readRaw((InputStream) request.responseStream));

			if (result == null) {
				activity.handler.obtainMessage(4103,
						msg.content).sendToTarget();

				return;
			}

			if (result.session != null && activity.pendingChatData != null) {
				if (activity.pendingChatData.session == null) {
					ChatSession session = new ChatSession();
					activity.pendingChatData.session = session;
					// Both objects share one new session, so later updates reach both.
					activity.chatData.session = session;
				}

				if (!TextUtils.isEmpty(result.session.displayName)) {
					activity.pendingChatData.session.displayName = result.session.displayName;
					activity.chatData.session.displayName = result.session.displayName;
				}

				if (!TextUtils.isEmpty(result.session.subtitle)) {
					activity.pendingChatData.session.subtitle = result.session.subtitle;
					activity.chatData.session.subtitle = result.session.subtitle;
				}
			}

			// A new conversation is stored once; the flag is cleared before inserting so the
			// insert does not repeat.
			if (activity.isChatCreating) {
				// 新会话，先插入到本地数据库
				IMChatRoomActivity.setChatCreating(activity, false);

				ChatData talk = activity.chatData;

				// 插入会话
				dao = TalkDao.getInstance();
				dao.insertTalk(activity.appContext,
						activity.currentUserId,
						talk);
			}

			if (result.lastMessage != null) {
				// The server id replaces the local message id before the message is saved.
				msg.id = result.lastMessage.id;

				dao = TalkDao.getInstance();
				dao.saveMsg(activity.currentUserId,
						activity.chatKey,
						msg);

				AppDataUtil.enablePushConnection();
			} else {
				// A reply without a message counts as a failed send, like an error code.
				activity.handler.obtainMessage(4103,
						msg.content).sendToTarget();
			}
		} else {
			if (request.resultCode != 0) {
				return;
			}

			ChatData result = MessageCodec.parseChatData(MessageCodec
					.readRaw((InputStream) request.responseStream));

			if (result != null) {
				if (activity.isChatCreating) {
					// 新会话，先插入到本地数据库
					IMChatRoomActivity.setChatCreating(activity, false);

					// Because data was checked at the top, this test depends only on the session.
					if (result.session != null && data != null) {
						if (!TextUtils.isEmpty(result.session.displayName)) {
							data.session.displayName = result.session.displayName;
						}

						if (!TextUtils.isEmpty(result.session.subtitle)) {
							data.session.subtitle = result.session.subtitle;
						}
					}

					String talkId = data.talk.id;

					// 插入会话
					dao = TalkDao.getInstance();
					dao.insertTalk(activity.appContext,
							talkId,
							data);
				}

				if (result.lastMessage != null) {
					msg.id = result.lastMessage.id;

					String talkId = data.talk.id;

					String sessionId = data.session.id;

					dao = TalkDao.getInstance();
					dao.saveMsg(talkId,
							sessionId,
							msg);
				}
			}
		}
	}
}
