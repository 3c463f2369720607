/*
 * Completes a by-id post request for JobPostFragment. On a zero result code it reads the response
 * as a string and parses it into a PostList; if at least one post came back, the first one becomes
 * the fragment's selected post. It then reparses the same JSON to build a call comment from the
 * first entry's commentOwnerInfo and stores it on the activity. Finally it sends message 0 to the
 * fragment's handler so the view is refreshed. Failed requests and empty results leave the
 * fragment untouched.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.data.post.PostList;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PostDataCallback implements CompletionListener {
    final JobPostFragment fragment;

    PostDataCallback(final JobPostFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onHttpComplete(final ServiceRequest request) {
        // The stream cast is unchecked here, unlike in PostDetailMergeCallback.
        if (request.resultCode == 0) {
            final String json = StreamUtils
                .readString((InputStream) request.responseStream);
            final PostList list = JsonResponseParser.parseObject(json);
            // The list must report a non-zero total and a non-empty posts list; otherwise nothing
            // changes and no message is sent.
            if (list != null && list.total != 0 && list.posts != null
                    && !list.posts.isEmpty()) {
                this.fragment.jobInfo = (PostData2) list.posts.get(0);
                // Once the post is marked selected, a later onActivityCreated requests details
                // only while the activity has not recorded a sent comment.
                this.fragment.jobInfo.selected = true;
                try {
                    final JSONObject root = new JSONObject(json);
                    JSONArray array;
                    // The owner info is looked up under "posts", or else under "interviewData"; a
                    // key that is present but does not hold an array yields null, so no call
                    // comment is built.
                    if (root.has("posts")) {
                        array = root.optJSONArray("posts");
                    } else {
                        array = root.optJSONArray("interviewData");
                    }
                    JSONObject user = null;
                    if (array != null && array.length() > 0) {
                        final JSONObject object = array.optJSONObject(0);
                        user = object.optJSONObject("commentOwnerInfo");
                    }
                    // Only a flag value of 1 under CommentPost.flagKey builds a call comment;
                    // optInt gives 0 when the key is missing.
                    if (user != null
                            && user.optInt(CommentPost.flagKey) == 1) {
                        final CommentPost callComment = CommentPost
                                .parseUser(user);
                        // puid, owner phones and credibility are read from the newly chosen post,
                        // not from the one the fragment held before.
                        callComment.puid = this.fragment.jobInfo.getPuid();
                        callComment.ownerPhones = this.fragment.jobInfo
                                .getPhones();
                        final String credibility = this.fragment.jobInfo
                                .getField("credibility");
                        // As in PostDetailMergeCallback, an empty credibility gives 0. A non-numeric
                        // one throws NumberFormatException, which is caught below.
                        final int creditRate = TextUtils.isEmpty(credibility) ? 0
                                : Integer.valueOf(credibility).intValue();
                        callComment.creditRate = creditRate;
                        this.fragment.activity.setCallComment(callComment);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                } catch (final NumberFormatException e) {
                    e.printStackTrace();
                }
                this.fragment.handler.sendEmptyMessage(0);
            }
        }
    }
}
