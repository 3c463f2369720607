/*
 * Handles completion of the interview-post request for an InterviewFragment. On result code 0 it
 * reads the response as text, parses it into a PostList and keeps the first post as the fragment's
 * jobInfo. It then parses the same text again as raw JSON to reach the first post's
 * commentOwnerInfo. When that object is flagged, it builds a CommentPost, fills in puid, phones
 * and credit rate from jobInfo, and hands it to the hosting activity. Last, it sends message 0 to
 * the fragment's handler so the fragment can react to the new jobInfo.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Loads interview post detail, stores the first post, and sets the call-comment owner when
 * flagged.
 */
final class InterviewPostCallback implements CompletionListener {
	final InterviewFragment owner;

	InterviewPostCallback(InterviewFragment fragment) {
		owner = fragment;
	}

	@Override
	public final void onHttpComplete(ServiceRequest request) {
		// Non-zero result codes are ignored, sending no message to the handler.
		if (request.resultCode == 0) {
			// The stream is read fully into one string, because the same text is parsed twice
			// below.
			String json = StreamUtils.readString((InputStream) request.responseStream);
			PostList postData = JsonResponseParser.parseObject(json);
			// Requires a non-zero total and at least one post; otherwise nothing changes.
			if (postData != null && postData.total != 0
					&& postData.posts != null && !postData.posts.isEmpty()) {
				// The post is stored before the owner-info step, because that step reads puid,
				// phones and credibility from it.
				owner.jobInfo = (PostData2) postData.posts.get(0);
				owner.jobInfo.selected = true;
				try {
					// Parsed again as a raw JSONObject because commentOwnerInfo is taken straight
					// from the JSON, not from the PostList.
					JSONObject jsonObject = new JSONObject(json);
					JSONArray postsArray = null;
					// Posts are read from "posts" when present, otherwise from "interviewData".
					if (jsonObject.has("posts")) {
						postsArray = jsonObject.optJSONArray("posts");
					} else {
						postsArray = jsonObject.optJSONArray("interviewData");
					}
					JSONObject contentObject = null;
					// A missing or empty array leaves contentObject null, so no owner info is set.
					if (postsArray != null && postsArray.length() > 0) {
						contentObject = postsArray.optJSONObject(0)
								.optJSONObject("commentOwnerInfo");
					}
					// Owner info is set only when the flag key equals 1.
					if (contentObject != null
							&& contentObject.optInt(CommentPost.flagKey) == 1) {
						CommentPost ownerInfo = CommentPost
								.parseUser(contentObject);
						// These values come from the stored jobInfo, not from the commentOwnerInfo
						// JSON.
						ownerInfo.puid = owner.jobInfo.getPuid();
						ownerInfo.ownerPhones = owner.jobInfo.getPhones();
						String creditRate = owner.jobInfo.getField("credibility");
						// An empty credibility gives 0; a non-numeric value throws
						// NumberFormatException, which is caught below.
						ownerInfo.creditRate = TextUtils.isEmpty(creditRate) ? 0 : Integer
								.valueOf(creditRate);
						owner.activity.setCallComment(ownerInfo);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Sent even after a JSON failure, since the post itself was already stored.
				owner.handler.sendEmptyMessage(0);
			}
		}
	}
}
