/*
 * Two overloads: a bare success flag, and a full form that also carries the message, detail, tags,
 * the post's ids and time, and an ad flag.
 */
package com.oblalor.android.template.control;

/**
 * Hears the end of a post sent by UserPoster.
 */
public interface OnPostListener {

	void onPostOver(boolean isPostSuccess, String message, String detail, String[] tags, String postId,
			String time, String userId, String puid, boolean isAd);

	void onPostOver(boolean isPostSuccess);
}
