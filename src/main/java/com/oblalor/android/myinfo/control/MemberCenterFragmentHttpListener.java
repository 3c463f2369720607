/*
 * Handles each completed post-list request for MemberCenterFragment. A destroyed activity only
 * clears the loading flags, and a switch away from tab 2 posts a cancel task. A nonzero result
 * code, or a null parser, sets load state 0 and sends handler message 1 with the code. A parse
 * exception posts a reset task and returns. A parsed page is copied into a Vector for
 * MemberCenterAppendItemsRunnable, and the load-finished task is posted after every path except
 * the early returns.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.myinfo.publish.PostListParser;

import java.io.InputStream;
import java.util.Vector;

/**
 * @category 获取我的信息某一tab页tab页信息http回调
 */
final class MemberCenterFragmentHttpListener implements CompletionListener {

	final MemberCenterFragment fragment;

	MemberCenterFragmentHttpListener(MemberCenterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onHttpComplete(ServiceRequest req) {
		// Locks on the fragment's httpCallback object, so completions for this fragment are
		// handled one at a time.
		synchronized (fragment.httpCallback) {
			// Flags are cleared directly here because no UI task is posted for a destroyed
			// activity.
			if (fragment.activity.destroyed) {
				fragment.loading = false;
				fragment.silentLoading = false;
				return;
			}
			if (MemberCenterActivity.currentTab != 2) {
				/*
				 * 当前tab不是加载的tab，取消加载
				 */
				fragment.activity.runOnUiThread(new MemberCenterCancelLoadingRunnable(this));
				return;
			}
			if (req.resultCode != 0) {
				// error
				MemberCenterActivity.setLoadState(fragment.activity, 0);
				// The handler receives what 1 with the failing result code in arg1.
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = req.resultCode;
				fragment.activity.handler.sendMessage(msg);
			} else {
				PostListParser parser = null;
				try {
					parser = PostListParser
							.parse((InputStream) req.responseStream);
					// The parsed object replaces the stream on the request and is read back from
					// it on the next step.
					req.responseStream = parser;
				} catch (Exception ex) {
					ex.printStackTrace();
					fragment.activity.runOnUiThread(new MemberCenterParseErrorRunnable(this));
					return;
				}
				parser = (PostListParser) req.responseStream;
				if (parser != null) {
					fragment.totalCount = parser.postList.total;
					Vector<Object> list = new Vector<Object>();
					if (parser != null && parser.postList.posts != null) {
						int size = parser.postList.posts.size();
						if (size != 0) {
							for (int i = 0; i < size; i++) {
								list.add(parser.postList.posts.get(i));
							}
						}
					}
					// trimToSize drops spare capacity before the Vector is handed to the UI
					// thread.
					if (!list.isEmpty()) {
						list.trimToSize();
					}
					fragment.activity.runOnUiThread(new MemberCenterAppendItemsRunnable(this, list));
				} else {
					// error
					MemberCenterActivity.setLoadState(fragment.activity, 0);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = req.resultCode;
					fragment.activity.handler.sendMessage(msg);
				}
			}
			fragment.activity.runOnUiThread(new MemberCenterLoadFinishedRunnable(this));
		}
	}
}
