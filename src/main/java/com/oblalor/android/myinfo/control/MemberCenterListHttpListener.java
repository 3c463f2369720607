/*
 * Receives each completed page request from MemberCenterListFragment. A destroyed activity only
 * clears the flags, and leaving tab 1 posts a cancel task. A failed result code or a null parser
 * sets load state 0 and sends handler message 1 with the code. A parse exception posts a reset
 * task and returns. Otherwise the posts are copied into a Vector for
 * MemberCenterListAppendRunnable. The finish task follows every path except the early returns.
 */
package com.oblalor.android.myinfo.control;

import android.os.Message;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.myinfo.publish.PostListParser;

import java.io.InputStream;
import java.util.Vector;

final class MemberCenterListHttpListener implements CompletionListener {

	final MemberCenterListFragment fragment;

	MemberCenterListHttpListener(MemberCenterListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onHttpComplete(ServiceRequest req) {
		// The lock is the fragment's httpCallback, which serializes completions for this fragment.
		synchronized (fragment.httpCallback) {
			if (fragment.activity.destroyed) {
				fragment.loading = false;
				fragment.silentLoading = false;
				return;
			}
			if (MemberCenterActivity.currentTab != 1) {
				/*
				 * 当前tab不是加载的tab，取消加载
				 */
				fragment.activity.runOnUiThread(new MemberCenterListCancelLoadingRunnable(this));
				return;
			}
			if (req.resultCode != 0) {
				// error
				MemberCenterActivity.setLoadState(fragment.activity, 0);
				Message msg = new Message();
				msg.what = 1;
				msg.arg1 = req.resultCode;
				fragment.activity.handler.sendMessage(msg);
			} else {
				PostListParser parser = null;
				try {
					parser = PostListParser
							.parse((InputStream) req.responseStream);
					req.responseStream = parser;
				} catch (Exception ex) {
					ex.printStackTrace();
					fragment.activity.runOnUiThread(new MemberCenterListParseErrorRunnable(this));
					return;
				}
				parser = (PostListParser) req.responseStream;
				if (parser != null) {
					// The total is what the append task compares with pageIndex * 20 to decide
					// whether more pages exist.
					fragment.totalCount = parser.postList.total;
					Vector<Object> list = new Vector<Object>();
					if (parser != null && parser.postList.posts != null) {
						int size = parser.postList.posts.size();
						if (size != 0) {
							// The loop copies each post in order, and an empty or null post list
							// yields an empty Vector that still reaches the append task.
							for (int i = 0; i < size; i++) {
								list.add(parser.postList.posts.get(i));
							}
						}
					}
					if (!list.isEmpty()) {
						list.trimToSize();
					}
					fragment.activity.runOnUiThread(new MemberCenterListAppendRunnable(this, list));
				} else {
					// error
					MemberCenterActivity.setLoadState(fragment.activity, 0);
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = req.resultCode;
					fragment.activity.handler.sendMessage(msg);
				}
			}
			fragment.activity.runOnUiThread(new MemberCenterListLoadFinishedRunnable(this));
		}
	}
}
