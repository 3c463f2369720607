/*
 * Receives the post-detail reply for one thread id. Unless the activity is destroyed, it dismisses
 * dialog 8192 and clears the loading flag. It then stores the first returned post on the activity
 * and in the shared cache, and posts 4098 to refresh the post info. The failure codes 4100 and
 * 4101, and opening the post, happen only while isPostLoadPending is still set.
 */
package com.oblalor.android.webim;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

/**
 * Receives post detail data from network
 */
final class ThreadDetailListener implements CompletionListener {

	final IMChatRoomActivity activity;

	final String threadId;

	ThreadDetailListener(final IMChatRoomActivity activity,
			final String threadId) {
		this.activity = activity;
		this.threadId = threadId;
	}

	@Override
	public void onHttpComplete(final ServiceRequest request) {
		// Do not handle the activity was already destroyed.
		if (activity.isDestroyed) {
			return;
		}

		// dismissDialog throws when dialog 8192 was never shown, so that error is swallowed.
		try {
			activity.dismissDialog(8192);
		} catch (Exception e) {
			// Ignores this error
		}

		IMChatRoomActivity.clearPostLoading(activity, false);

		if (request.resultCode != 0) {
			if (activity.isPostLoadPending) {
				activity.handler.sendEmptyMessage(4100);
			}

			return;
		}

		PostList posts = JsonResponseParser.parseObjectStream((InputStream) request.responseStream);

		if (posts == null) {
			if (activity.isPostLoadPending) {
				activity.handler.sendEmptyMessage(4101);
			}
		} else {
			// 获取到帖子信息
			PostData2 post = (PostData2) posts.posts.get(0);
			activity.postEntity = post;
			IMChatRoomActivity.cachePostEntity(threadId, post);
			activity.handler.sendEmptyMessage(4098);

			if (activity.isPostLoadPending) {
				activity.openPostDetail();
			}
		}
	}

}
