/*
 * Parses the reply to a comment-info request and hands the result to onComplete through the
 * request object. When the result code is 0 and the response is a stream, the JSON is read: a
 * status other than "0" posts a toast with errDetail, while a status of "0" builds a CommentPost
 * from data.commentOwnerInfo, but only when that object's flag key equals 1, and stores it in
 * r.userData. onComplete then dismisses the activity's progress dialog and opens the comment
 * detail only if userData holds a CommentPost. Any exception while parsing is logged and posts a
 * network error toast.
 */
package com.oblalor.android.lifeservice;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;

final class CommentInfoCallback extends RequestHandler {
	final GoodCompanyActivity activity;

	CommentInfoCallback(GoodCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onHttpComplete(ServiceRequest r) {
		// A non-zero result or a non-stream response skips parsing entirely, yet the method still
		// falls through to super, so onComplete runs with userData left unset.
		if ((r.resultCode == 0) && ((r.responseStream instanceof InputStream))) {
			CommentPost post = null;
			try {
				String responseText = StreamUtils.readString((InputStream) r.responseStream);
				JSONObject json = new JSONObject(responseText);
				String code = json.optString("status");
				json.optString("errMessage");
				String detail = json.optString("errDetail");
				if (!"0".equals(code)) {
					activity.runOnUiThread(
							new ToastRunnable(this, detail));
				} else {
					JSONObject dataJson = json.optJSONObject("data");
					if (dataJson != null) {
						int viewCnt = dataJson.optInt("view_times");
						JSONObject commentJson = dataJson
								.optJSONObject("commentOwnerInfo");
						if ((commentJson != null)
								&& (commentJson
										.optInt(CommentPost.flagKey) == 1)) {
							post = CommentPost.parseUser(commentJson);
							// The view_times count is carried in statusCode, and replyCount is set
							// to 102, the same value the list code compares listType against.
							post.statusCode = viewCnt;
							post.replyCount = 102;
							post.ownerTitle = activity.keyword;
							r.userData = post;
						}
					}
				}
			} catch (Exception localException) {
				Logger.debug("demoapp", localException.getMessage());
				CommentInfoCallback.this.activity.runOnUiThread(
						new NetworkErrorToast(this));
			}
		}
		// Called on every path, including after a caught exception, so the base handler always
		// sees the request finish.
		super.onHttpComplete(r);
	}

	@Override
	public final void onComplete(ServiceRequest r) {
		activity.dismissProgressDialog();

		if (r.userData instanceof CommentPost) {
			CommentPost info = (CommentPost) r.userData;
			GoodCompanyActivity.showCommentDetail(activity, info);
		}
	}
}
