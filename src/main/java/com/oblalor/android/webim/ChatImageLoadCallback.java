/*
 * Relays a finished image load onto the chat room's handler as message 4102, carrying the
 * ImageTask, so ChatMessageHandler calls showAvatar on the handler's thread; failed loads are
 * dropped.
 */
package com.oblalor.android.webim;

import android.graphics.Bitmap;
import android.os.Message;

import com.oblalor.android.data.ImageTask;

final class ChatImageLoadCallback implements com.oblalor.android.data.ImageLoadCallback {

	final IMChatRoomActivity activity;

	ChatImageLoadCallback(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(final Bitmap bmp, final ImageTask task) {
		Message msg = activity.handler.obtainMessage(4102,
				0,
				0);
		msg.obj = task;
		activity.handler.sendMessage(msg);
	}

	@Override
	public void onFailed() {
		// 加载失败，不做处理
	}
}
