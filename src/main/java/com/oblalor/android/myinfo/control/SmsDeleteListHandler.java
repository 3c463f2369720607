/*
 * Applies results from SmsDeleteListHttpListener, ignoring every message once the activity is
 * destroyed.
 */
package com.oblalor.android.myinfo.control;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.oblalor.android.data.post.PostData2;

import java.util.Vector;

final class SmsDeleteListHandler extends Handler {

	final SmsDeleteListActivity activity;

	SmsDeleteListHandler(SmsDeleteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.destroyed) {
			return;
		}
		switch (msg.what) {
		// what 1 carries the page of posts in obj, and loading is cleared after the list is shown.
		case 1:
			@SuppressWarnings("unchecked")
			Vector<PostData2> data = (Vector<PostData2>) msg.obj;
			this.activity.showSmsList(data);
			activity.loading = false;
			break;

		// what 2 is sent when no posts were parsed, and it reveals titleText.
		case 2:
			activity.titleText.setVisibility(View.VISIBLE);
			break;
		}
	}
}
