/*
 * Handles the response to a record-list page request sent by CommentRecordFragment. It reads the
 * stream as JSON, derives the fragment's page count from the total, parses commentList into posts
 * and posts a task to the UI thread that shows them or an empty state. On a non-zero status, a
 * parse failure or a network error it steps the query's page index back and posts an error task.
 * Every path ends with the fragment's loaded flag cleared.
 */
package com.oblalor.android.comment;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * 回调
 */
final class CommentListCallback implements CompletionListener {
	/** fragment */
	final CommentRecordFragment fragment;

	CommentListCallback(final CommentRecordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onHttpComplete(final ServiceRequest request) {
		// A finishing activity or a detached fragment gets no UI work; only the loaded flag is
		// reset, so a later loadComments can send again.
		if (fragment.activity == null || fragment.activity.isFinishing()
				|| !fragment.attached) {
			fragment.loaded = false;
			return;
		}
		if (request.resultCode == 0) {
			if (request.responseStream != null
					&& request.responseStream instanceof InputStream) {
				try {
					String strData = StreamUtils
							.readString((InputStream) request.responseStream);
					JSONObject jsonData = new JSONObject(strData);
					String status = jsonData.optString("status");
					String errMsg = jsonData.optString("errMessage");
					String errDetail = jsonData.optString("errDetail");
					// 成功
					if ("0".equals(status)) {
						JSONObject json = jsonData.optJSONObject("data");
						// When status is 0 but data is missing, no UI task is posted and only
						// loaded is cleared.
						if (json != null) {
							int count = json.optInt("total");
							// Rounds up. For example, a total of 45 with page size 20 gives
							// 45/20+1 = 3 pages, 40 gives 2, and 0 gives 0.
							fragment.pageCount = count
									% fragment.queryPost.pageSize == 0 ? count
									/ fragment.queryPost.pageSize :
									(count / fragment.queryPost.pageSize) + 1;
							// 评论列表
							JSONArray commentList = json.optJSONArray("commentList");
							if (commentList != null) {
								final Vector records = CommentPost.parseRecordList(commentList);
								fragment.activity.runOnUiThread(new ListUpdateTask(this,
										records));
							} else { // 没有记录
								fragment.activity.runOnUiThread(new EmptyStateTask(this));
							}
						}
					} else { // 错误
						// Undoes the increment made before a load-more request, so the next
						// load-more asks for the same page again. After a failed first page the
						// index becomes -1, and the next increment brings it back to 0.
						fragment.queryPost.pageIndex--;
						fragment.activity.runOnUiThread(new ToastErrorTask(this,
								errDetail));
					}
				} catch (Exception ex) {
					Logger.debug("ganji", ex.getMessage());
					fragment.queryPost.pageIndex--;
					fragment.activity.runOnUiThread(new ShowNetworkErrorTask(this));
				}
			}
		} else { // 网络错误
			// Network failures post the retry variant of the error task, while parse failures post
			// the plain network-error task.
			fragment.queryPost.pageIndex--;
			fragment.activity.runOnUiThread(new ShowNetworkErrorRetryTask(this));

		}
		fragment.loaded = false;
	}
}
