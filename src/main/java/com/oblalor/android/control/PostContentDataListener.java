/*
 * Listener for loading a post's detail into the post content activity. onHttpComplete works on the
 * raw reply, but only if it still matches the current post. It parses the JSON data object into
 * the post's details and replaces the stream with the post object. For some categories it also
 * builds the owner's comment info, then hands on to the base handler. onComplete checks what the
 * stream holds: a PostData2 shows cached content and posts a refresh to the UI thread, and
 * anything else schedules the activity's delayed task.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class PostContentDataListener extends RequestHandler {
	public final void onComplete(ServiceRequest request) {
		if (!(request.responseStream instanceof PostData2)) {
			this.activity.scheduleDelayedTask();
			return;
		}
		this.activity.showCachedContent();
		this.activity.runOnUiThread(new RefreshRunnable(this));
	}

	public final void onHttpComplete(ServiceRequest request) {
		// Replies for a post other than the one now shown are dropped, and the base handler is
		// skipped for them too.
		if (this.activity.post.getPuid().equals(this.requestId)) {
			String avgPrice;
			// A failed request, or a stream that is not an InputStream, skips parsing and goes
			// straight to the base handler.
			if ((request.resultCode == 0) && (request.responseStream instanceof InputStream)) {
				try {
					JSONObject json = new JSONObject(StreamUtils.readString(((InputStream) request.responseStream)));
					try {
						json = json.getJSONObject("data");
						String thumbImageUrls = json.optString("ThumbImageUrls");
						String userStatus = json.optString("UserStatus");
						String viewTimes = json.optString("view_times");
						String description = json.optString("description");
						avgPrice = json.optString("avg_price");
						JSONArray relatedPosts = json.optJSONArray("relatedPosts");
						JSONObject similarPosts = json.optJSONObject("moreSimilarPosts");
						// An absent xiaoqu_house_num becomes an empty string and an absent
						// nearby_recommend becomes -1. getInt throws if the value is present but
						// not a number, and the inner catch logs that.
						String xiaoquHouseNum = json.has("xiaoqu_house_num") ? json.optString("xiaoqu_house_num") : "";
						int nearbyRecommend = json.has("nearby_recommend") ? json.getInt("nearby_recommend") : -1;
						// Example: avg_price "12000" becomes "12000元/㎡". An empty value or the
						// text "null" is passed on unchanged.
						if ((avgPrice != null) && (avgPrice.length() > 0) && (!avgPrice.equals("null"))) {
							avgPrice = avgPrice + "元/㎡";
						}

						this.activity.post.setDetails(thumbImageUrls, userStatus, viewTimes, description, avgPrice, relatedPosts, similarPosts, xiaoquHouseNum, nearbyRecommend);
					} catch (Exception e) {
						Logger.debug("ganji", e.getMessage());
					}
					// The post object replaces the raw stream, so later readers of responseStream
					// see the post instead of bytes.
					request.responseStream = (this.activity.post);
					// Owner comment info is built for major category 7 with minor 1, 3 or 5, for
					// major 5, and for majors 2 and 3. Each case requires commentOwnerInfo to have
					// CommentPost.flagKey equal to 1.
					if ((this.activity.majorCategoryId == 7) && ((this.activity.minorCategoryId == 1) || (this.activity.minorCategoryId == 3) || (this.activity.minorCategoryId == 5))) {
						JSONObject ownerInfo = json.optJSONObject("commentOwnerInfo");
						if ((ownerInfo != null) && (ownerInfo.optInt(CommentPost.flagKey) == 1)) {
							this.activity.commentInfo = CommentPost.parseUser(ownerInfo);
							this.activity.commentInfo.puid = this.activity.post.getPuid();
							this.activity.commentInfo.ownerPhones = this.activity.post.getPhones();
						}
					} else if (this.activity.majorCategoryId == 5) {
						JSONObject ownerInfo = json.optJSONObject("commentOwnerInfo");
						if ((ownerInfo != null) && (ownerInfo.optInt(CommentPost.flagKey) == 1)) {
							this.activity.commentInfo = CommentPost.parseUser(ownerInfo);
							this.activity.commentInfo.puid = this.activity.post.getPuid();
							this.activity.commentInfo.ownerPhones = this.activity.post.getPhones();
						}
					} else if ((this.activity.majorCategoryId == 2) || (this.activity.majorCategoryId == 3)) {
						JSONObject ownerInfo = json.optJSONObject("commentOwnerInfo");
						if ((ownerInfo != null) && (ownerInfo.optInt(CommentPost.flagKey) == 1)) {
							this.activity.commentInfo = CommentPost.parseUser(ownerInfo);
							this.activity.commentInfo.puid = this.activity.post.getPuid();
							this.activity.commentInfo.ownerPhones = this.activity.post.getPhones();
							String credibility = this.activity.post.getField("credibility");
							// An empty credibility field gives a credit rate of 0. A non-numeric
							// one throws and is logged by the outer catch, which leaves
							// commentInfo set without a rate.
							int creditRate = TextUtils.isEmpty(credibility) ? 0 : Integer.valueOf(credibility).intValue();
							this.activity.commentInfo.creditRate = creditRate;
						}
					}
				} catch (Exception e) {
					Logger.debug("ganji", e.getMessage());
				}
			}
			// Called for every reply that matches the current post, whether or not it was parsed.
			super.onHttpComplete(request);
		}
	}

	PostContentDataListener(PostContentActivity activity, String requestId) {
		this.activity = activity;
		this.requestId = requestId;
	}

	final PostContentActivity activity;

	final String requestId;
}
