/*
 * Background thread that marks one message read through OperateMessage, taking the id from the
 * message JSON. optInt yields 0 when the id field is missing or not numeric.
 */
package com.oblalor.android.control;

import org.json.JSONObject;

import com.oblalor.android.data.model.OperateMessage;

final class MessageMarkReadThread extends Thread {
	final MessageActivity activity;
	final JSONObject messageJson;

	MessageMarkReadThread(final MessageActivity activity,
			final JSONObject messageJson) {
		super();
		this.activity = activity;
		this.messageJson = messageJson;
	}

	@Override
	public final void run() {
		OperateMessage.markRead(messageJson.optInt("id"));
	}
}
