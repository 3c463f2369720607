/*
 * Handles a completed SMS post-list request. A failure offers a retry dialog, a parsed page goes
 * to the handler as what 1, and a reply without posts goes as what 2; loading ends false on every
 * path.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

final class SmsDeleteListHttpListener implements CompletionListener {

	final SmsDeleteListActivity activity;

	SmsDeleteListHttpListener(SmsDeleteListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(ServiceRequest req) {
		if (activity.destroyed) {
			activity.loading = false;
			return;
		}
		Message msg = null;
		if (req.resultCode != 0) {
			activity.dismissProgressDialog();
			activity.showConfirmDialog("网络连接失败，是否重试？",
					new SmsDeleteRetryListener(this));
			// error
		} else {
			// retryMode is forwarded to the handler as arg1.
			int start = req.retryMode;
			activity.dismissProgressDialog();
			PostList postList = JsonResponseParser
					.parseObjectStream((InputStream) req.responseStream);
			if (postList != null && postList.posts != null) {
				int mTotleNum = postList.total;
				int pageSize = 20;
				int mCurrentCount = postList.posts.size();
				int mCurrentPageIndex = activity.pageIndex + 1;
				// More pages exist only when the total goes past the next page and this page was
				// full. For a total of 45, pageIndex 1 gives 45 - 40 > 0 with 20 posts, so hasMore
				// is set; pageIndex 2 gives 45 - 60, so it is not.
				if (mTotleNum - mCurrentPageIndex * pageSize > 0
						&& mCurrentCount == pageSize) {
					activity.hasMore = true;
				} else {
					activity.hasMore = false;
				}
				msg = new Message();
				msg.what = 1;
				msg.obj = postList.posts;
				msg.arg1 = start;
				activity.handler.sendMessage(msg);
			} else {
				msg = new Message();
				msg.what = 2;
				activity.handler.sendMessage(msg);
			}
		}
		activity.loading = false;
	}
}
