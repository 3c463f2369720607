/*
 * Sends the typed text to the current peer after recording user trace 269, and clears the input
 * once the send is started.
 */
package com.oblalor.android.webim;

import android.text.TextUtils;
import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.ClientApplication;

final class SendClickListener implements View.OnClickListener {

	final IMChatRoomActivity activity;

	SendClickListener(final IMChatRoomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		ClientApplication.getErrorReporter().recordUserTrace(269);

		// 发送内容
		String content = activity.inputEdit.getText().toString();

		// The peer id is parsed only to detect system conversations. Id "0" gives code 0, and the
		// send is refused as not replyable. An empty or non-numeric id leaves code at -1, so
		// sending goes on if the text is not empty.
		int code = -1;
		try {
			if (activity.chatData.getPeerId(activity.appContext).length() > 0) {
				code = Integer.valueOf(activity.chatData.getPeerId(activity.appContext));
			}
		} catch (Exception e) {
			// ignore this error.
		}

		if (code == 0) {
			activity.toast("系统消息不可回复");
		} else if (TextUtils.isEmpty(content)) {
			AppDataUtil.showToast(activity.appContext, "发送内容不能为空。");
		} else {
			IMChatRoomActivity.sendTextMessage(activity, content);
			activity.inputEdit.setText("");
		}
	}
}
