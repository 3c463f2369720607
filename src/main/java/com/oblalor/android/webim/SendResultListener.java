/*
 * Handles the server reply to a sent chat message; the request carries a ChatData whose
 * lastMessage is the outgoing message. On success, the parsed session supplies talk ids and the
 * server message id. A conversation still being created is inserted into TalkDao, and the message
 * is saved under the room's chatKey. While the activity is alive, each failure posts code 4103 so
 * the text reappears as a pending message; after the activity is destroyed, failures are dropped
 * and only the store is updated.
 */
package com.oblalor.android.webim;

import android.text.TextUtils;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.webim.model.ChatData;
import com.oblalor.android.webim.model.ChatMessage;
import com.oblalor.android.webim.model.ChatSession;
import com.oblalor.android.webim.model.MessageCodec;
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
		ChatData data = (ChatData) request.userData;
		if (data == null) {
			return;
		}

		ChatMessage msg = data.lastMessage;
		if (msg == null) {
			return;
		}

		TalkDao dao;
		if (!activity.isDestroyed) {
			if (request.resultCode != 0) {
				activity.handler.obtainMessage(4103,
						msg.content).sendToTarget();

				return;
			}

			ChatData result = MessageCodec.parseSession(MessageCodec
					.readStream((InputStream) request.responseStream));

			if (result == null) {
				activity.handler.obtainMessage(4103,
						msg.content).sendToTarget();

				return;
			}

			// Server talk ids are copied into both pendingChatData and chatData. When
			// pendingChatData has no talk yet, one new ChatSession is shared by both, so each
			// write reaches either one. Empty ids leave the existing values.
			if (result.talk != null && activity.pendingChatData != null) {
				if (activity.pendingChatData.talk == null) {
					ChatSession session = new ChatSession();
					activity.pendingChatData.talk = session;
					activity.chatData.talk = session;
				}

				if (!TextUtils.isEmpty(result.talk.fromTalkId)) {
					activity.pendingChatData.talk.fromTalkId = result.talk.fromTalkId;
					activity.chatData.talk.fromTalkId = result.talk.fromTalkId;
				}

				if (!TextUtils.isEmpty(result.talk.toTalkId)) {
					activity.pendingChatData.talk.toTalkId = result.talk.toTalkId;
					activity.chatData.talk.toTalkId = result.talk.toTalkId;
				}
			}

			// A conversation being created is inserted into the store before its first message is
			// saved.
			if (activity.isChatCreating) {
				// 新会话，先插入到本地数据库
				IMChatRoomActivity.clearChatCreating(activity, false);

				ChatData talk = activity.chatData;

				// 插入会话
				dao = TalkDao.getInstance();
				dao.insertTalk(activity.appContext,
						activity.currentUserId,
						talk);
			}

			// A reply with no lastMessage counts as a failure even though the session parsed.
			if (result.lastMessage != null) {
				msg.id = result.lastMessage.id;

				dao = TalkDao.getInstance();
				dao.saveMsg(activity.currentUserId,
						activity.chatKey,
						msg);

				AppDataUtil.enablePushConnection();
			} else {
				activity.handler.obtainMessage(4103,
						msg.content).sendToTarget();
			}
		} else {
			// With the activity destroyed there is no UI to update. Failures are ignored, and the
			// talk ids are written into the request's own ChatData before it is inserted.
			if (request.resultCode != 0) {
				return;
			}

			ChatData result = MessageCodec.parseSession(MessageCodec
					.readStream((InputStream) request.responseStream));

			if (result != null) {
				if (activity.isChatCreating) {
					// 新会话，先插入到本地数据库
					IMChatRoomActivity.clearChatCreating(activity, false);

					if (result.talk != null && data != null) {
						if (!TextUtils.isEmpty(result.talk.fromTalkId)) {
							data.talk.fromTalkId = result.talk.fromTalkId;
						}

						if (!TextUtils.isEmpty(result.talk.toTalkId)) {
							data.talk.toTalkId = result.talk.toTalkId;
						}
					}

					String userId = activity.currentUserId;

					// 插入会话
					dao = TalkDao.getInstance();
					dao.insertTalk(activity.appContext,
							userId,
							data);
				}

				if (result.lastMessage != null) {
					msg.id = result.lastMessage.id;

					String userId = activity.currentUserId;

					String sessionId = activity.chatKey;

					dao = TalkDao.getInstance();
					dao.saveMsg(userId,
							sessionId,
							msg);
				}
			}
		}
	}
}
