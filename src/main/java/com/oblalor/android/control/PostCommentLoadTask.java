/*
 * Runs after a post content request returns. On a non-empty result it makes the first post current
 * and selected, reads the comment owner block from the raw JSON and, for some category ids, builds
 * the activity's commentInfo from it, then starts the page loader. An empty result shows panel 1
 * instead.
 */
package com.oblalor.android.control;

import android.text.TextUtils;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PostCommentLoadTask implements Runnable {
    final PostContentHttpListener owner;

    final PostList result;

    final String responseJson;

    PostCommentLoadTask(PostContentHttpListener owner, final PostList result, final String responseJson) {
        this.owner = owner;
        this.result = result;
        this.responseJson = responseJson;
    }

    @Override
    public final void run() {
        // Both a non-zero total and a non-empty posts list are required; otherwise showPanel(1)
        // runs and the page loader is skipped.
        if (result != null && result.total != 0 && result.posts != null && !result.posts.isEmpty()) {
            // 获取详细信息
            owner.activity.post = (PostData2) result.posts.get(0);
            owner.activity.post.selected = true;
            try {
                final JSONObject json = new JSONObject(responseJson);
                JSONArray posts = null;
                // The array comes from posts whenever that key exists, otherwise from
                // interviewData; only element 0's commentOwnerInfo is read.
                if (json.has("posts")) {
                    posts = json.optJSONArray("posts"); 
                } else {
                    posts = json.optJSONArray("interviewData");
                }

                JSONObject commentOwnerInfo = null;
                if (posts != null && posts.length() > 0) {
                    commentOwnerInfo = posts.optJSONObject(0).optJSONObject("commentOwnerInfo");
                }

                // Category 7 with minor 1, 3 or 5 checks the flag on commentOwnerInfo itself,
                // while categories 5, 2 and 3 look one level deeper at a nested commentOwnerInfo;
                // a flag other than 1 leaves commentInfo untouched.
                if (owner.activity.majorCategoryId == 7
                		&& (owner.activity.minorCategoryId == 1 || owner.activity.minorCategoryId == 3 || owner.activity.minorCategoryId == 5)) {
                    if (commentOwnerInfo != null && commentOwnerInfo.optInt(CommentPost.flagKey) == 1) {
                        owner.activity.commentInfo = CommentPost.parseUser(commentOwnerInfo);
                        owner.activity.commentInfo.puid = owner.activity.post.getPuid();
                        owner.activity.commentInfo.ownerPhones = owner.activity.post.getPhones();
                    }
	            } else if (owner.activity.majorCategoryId == 5) {
	                JSONObject innerJson = commentOwnerInfo == null ? null : commentOwnerInfo.optJSONObject("commentOwnerInfo");
	                if (innerJson != null && innerJson.optInt(CommentPost.flagKey) == 1) {
	                    owner.activity.commentInfo = CommentPost.parseUser(innerJson);
	                    owner.activity.commentInfo.puid = owner.activity.post.getPuid();
	                    owner.activity.commentInfo.ownerPhones = owner.activity.post.getPhones();
	                }
	            } else if (owner.activity.majorCategoryId == 2 || owner.activity.majorCategoryId == 3) {
	                JSONObject innerJson = commentOwnerInfo == null ? null : commentOwnerInfo.optJSONObject("commentOwnerInfo");
	                if (innerJson != null && innerJson.optInt(CommentPost.flagKey) == 1) {
	                    owner.activity.commentInfo = CommentPost.parseUser(innerJson);
	                    owner.activity.commentInfo.puid = owner.activity.post.getPuid();
	                    owner.activity.commentInfo.ownerPhones = owner.activity.post.getPhones();
	                    // 信用等级
	                    final String credibility = owner.activity.post.getField("credibility");
	                    // Example: credibility "4" gives creditRate 4, while a null or empty field
	                    // gives 0.
	                    owner.activity.commentInfo.creditRate = TextUtils.isEmpty(credibility) ? 0 : Integer.valueOf(credibility);
	                }
	            }
            } catch (JSONException e) {
                // A JSON error stops the parsing, but initPageLoader still runs with whatever
                // commentInfo the activity already held.
                e.printStackTrace();
            }
            owner.activity.initPageLoader();
        } else {
            owner.activity.showPanel(1);
        }
    }
}
