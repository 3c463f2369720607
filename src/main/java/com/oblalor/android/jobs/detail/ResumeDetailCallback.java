/*
 * Handles the reply to editResume's detail request, after dismissing the progress dialog that
 * ResumeHandler showed. On success a body with a Code field is an error whose Message is toasted.
 * Otherwise the same stream is rewound and parsed into a PostList, and its first post opens the
 * publish controller for editing. Failures and empty results end in a toast.
 */
package com.oblalor.android.jobs.detail;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.publish.control.PostPublishController;

final class ResumeDetailCallback extends RequestHandler {
	final MyResumeFragment owner;

	ResumeDetailCallback(MyResumeFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public final void onComplete(ServiceRequest request) {
		if (this.owner.activity.isFinishing()) {
			return;
		}
		this.owner.activity.dismissProgressDialog();
		InputStream stream = (InputStream) request.responseStream;
		if ((stream != null) && (request.resultCode == 0)) {
			String body = StreamUtils.readString(stream);
			try {
				JSONObject json = new JSONObject(body);
				if (!json.isNull("Code")) {
					String message = json.getString("Message");
					this.owner.activity.toast(message);
				} else {
					// The body was already read into a string, so the stream is rewound to be
					// parsed again; a stream that can't reset throws, and the catch toasts the
					// failure.
					stream.reset();
					PostList postList = JsonResponseParser.parseObjectStream(stream);
					// All four checks must pass; for example, a total of 0 with a non-empty posts
					// list still counts as no detail.
					if ((postList != null) && (postList.total != 0) && (postList.posts != null) && (!postList.posts.isEmpty())) {
						PostData2 post = (PostData2) postList.posts.get(0);
						// Stored on the activity like the create flow in MyResumeFragment.onClick,
						// replacing any earlier controller.
						this.owner.activity.resumeEditHandler = new PostPublishController(this.owner.activity, post.getCategoryId(), post.getMajorCategory(), 1, post, false);
						this.owner.activity.resumeEditHandler.setResultRequestCode(0);
						this.owner.activity.resumeEditHandler.startPublish();
					} else {
						this.owner.activity.toast("目前无法获得帖子详情，请稍后再试！");
					}
				}
			} catch (Exception e) {
				this.owner.activity.toast("抱歉，获取数据失败");
			}
		} else {
			this.owner.activity.toast("抱歉，获取数据失败");
		}
	}
}
