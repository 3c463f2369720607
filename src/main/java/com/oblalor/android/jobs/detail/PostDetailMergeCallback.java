/*
 * Parses a post-detail JSON reply on the HTTP callback, copies its fields into the fragment's
 * shared jobInfo, and then lets the base handler dispatch onComplete, where the list is rebuilt
 * from jobInfo. The two callbacks pass data through request.responseStream. onHttpComplete
 * replaces the InputStream with jobInfo after parsing, and onComplete acts only when it finds a
 * PostData2 there. jobInfo, the adapter and the activity all belong to the fragment, so this
 * handler changes shared screen state rather than building its own result. When the comment owner
 * info carries flag 1, it also builds a call comment and hands it to the activity.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Merges a detail response into the fragment's existing jobInfo fields. It then hands jobInfo to
 * onComplete through responseStream.
 */
final class PostDetailMergeCallback extends RequestHandler {
    /**
     * Owning fragment. Its jobInfo is read and overwritten in onHttpComplete, and its adapter and
     * activity are refreshed in onComplete.
     */
    final JobPostFragment fragment;

    PostDetailMergeCallback(final JobPostFragment fragment) {
        super();
        this.fragment = fragment;
    }

    /**
     * Runs before onComplete. All parsing and merging happen here, so onComplete only has to
     * redraw.
     */
    @Override
    public final void onHttpComplete(final ServiceRequest request) {
        // Only successful responses with a stream body are parsed. Any other result falls through
        // to the base handler unchanged.
        if (request.resultCode == 0
                && request.responseStream instanceof InputStream) {
            try {
                // The stream is consumed here, so the raw body cannot be read again later. A null
                // or empty string skips all parsing and leaves responseStream as the stream, so
                // onComplete does nothing.
                final String result = StreamUtils
                        .readString((InputStream) request.responseStream);
                if (result != null && result.length() > 0) {
                    // A malformed body throws here and lands in the silent outer catch.
                    // responseStream then stays a stream and onComplete skips the refresh.
                    final JSONObject root = new JSONObject(result);
                    // data may be null. The inner catch then swallows the failure, and the outer
                    // catch stops at data.optJSONObject.
                    final JSONObject data = root.optJSONObject("data");
                    try {
                        // optString returns an empty string for missing keys, so absent fields
                        // overwrite earlier values with empty strings rather than leaving them.
                        final String photos = data.optString("ThumbImageUrls");
                        final String status = data.optString("UserStatus");
                        final String views = data.optString("view_times");
                        final String description = data.optString("description");
                        final String compDescription = data
                                .optString("CompanyDescription");
                        // CompanyDescription goes straight into the field map. Photos, status,
                        // views and description instead wait for setListInfo below.
                        this.fragment.jobInfo.getFields().put(
                                "CompanyDescription", compDescription);

                        final JSONObject commentData = data
                                .optJSONObject("comments");
                        // The comment summary is optional. When it is missing, earlier comment
                        // fields on jobInfo remain as they were.
                        if (commentData != null) {

                            // The key postivePercent is stored exactly as it is spelled in the
                            // reply, so anything reading it from jobInfo must use that spelling.
                            final String postivePercent = commentData.optString("postivePercent");
                            this.fragment.jobInfo.getFields().put(
                                    "postivePercent", postivePercent);
                            final JSONObject c = commentData
                                    .optJSONObject("statistic");
                            if (c != null) {
                                final String pc = c
                                        .optString("positive_comment");
                                final String mc = c
                                        .optString("moderate_comment");
                                final String nc = c
                                        .optString("negative_comment");
                                // The three counts are stored as the strings sent. A statistic
                                // object that lacks a count stores an empty string under that key.
                                this.fragment.jobInfo.getFields().put(
                                        "positive_comment", pc);
                                this.fragment.jobInfo.getFields().put(
                                        "moderate_comment", mc);
                                this.fragment.jobInfo.getFields().put(
                                        "negative_comment", nc);
                            }

                            final JSONObject last = commentData
                                    .optJSONObject("lastComment");
                            if (last != null) {
                                final String name = last.optString("username");
                                final String time = last.optString("time");
                                final String cc = last
                                        .optString("comment_content");
                                // The last comment's author, time and text share the field map
                                // with the post's own fields, under the plain keys username, time
                                // and comment_content.
                                this.fragment.jobInfo.getFields().put(
                                        "username", name);
                                this.fragment.jobInfo.getFields().put("time",
                                        time);
                                this.fragment.jobInfo.getFields().put(
                                        "comment_content", cc);
                            }
                        }

                        final String otherJobFlag = data
                                .optString("otherJobFlag");
                        // Storing otherJobFlag means a later onActivityCreated for an unselected
                        // post sees it and skips the refetch.
                        this.fragment.jobInfo.getFields().put("otherJobFlag",
                                otherJobFlag);

                        // The related-post lists are passed back as they are, so setListInfo keeps
                        // them.
                        this.fragment.jobInfo.setListInfo(photos, status,
                                views, description, null,
                                this.fragment.jobInfo.relatedPosts,
                                this.fragment.jobInfo.moreSimilarPosts);
                    } catch (final Exception e) {
                        // The merge is not rolled back. Fields put before the failure stay in
                        // jobInfo, and later ones keep their old values.
                        e.printStackTrace();
                    }
                    // Set even when field merging failed. onComplete then still rebuilds the list
                    // from whatever was merged.
                    request.responseStream = this.fragment.jobInfo;

                    // This is read after responseStream has been swapped. A failure from here on
                    // therefore still leaves onComplete free to refresh the list.
                    final JSONObject user = data
                            .optJSONObject("commentOwnerInfo");
                    // A call comment is built only when the owner info carries flag 1. Otherwise
                    // any earlier call comment on the activity is kept.
                    if (user != null
                            && user.optInt(CommentPost.flagKey) == 1) {
                        // parseUser fills the comment from the owner object. puid, phones and the
                        // credit rate are then taken from jobInfo.
                        final CommentPost callComment = CommentPost
                                .parseUser(user);
                        callComment.puid = this.fragment.jobInfo.getPuid();
                        callComment.ownerPhones = this.fragment.jobInfo
                                .getPhones();
                        final String credibility = this.fragment.jobInfo
                                .getField("credibility");
                        // An empty credibility field gives 0. A non-numeric one throws, is
                        // swallowed by the outer catch, and the call comment is not set.
                        final int creditRate = TextUtils.isEmpty(credibility) ? 0
                                : Integer.valueOf(credibility).intValue();
                        // For a stored credibility of "85", creditRate becomes 85 before the
                        // comment is handed to the activity.
                        callComment.creditRate = creditRate;
                        this.fragment.activity.setCallComment(callComment);
                    }
                }
            } catch (final Exception e) {
            }
        }

        // The base handler must still run so that onComplete is dispatched.
        super.onHttpComplete(request);
    }

    /**
     * Called by the base handler's dispatch after onHttpComplete. Its only input is the object
     * left in responseStream.
     */
    @Override
    public final void onComplete(final ServiceRequest request) {
        // Only fires after the responseStream swap above. Failed or unparsed responses leave the
        // list unchanged.
        if (request.responseStream instanceof PostData2) {
            // buildItems reads the freshly merged jobInfo, so the rebuilt rows show the new counts
            // and last comment. notifyDataSetChanged then redraws them.
            this.fragment.adapter.setContents(this.fragment.buildItems());
            this.fragment.adapter.notifyDataSetChanged();
            // The activity is marked as having a sent comment only after the list has been
            // refreshed. A RatingUpdater for the same fragment is then posted to the UI thread.
            this.fragment.activity.setCommentSent(true);
            this.fragment.activity.runOnUiThread(new RatingUpdater(this.fragment));
        }
    }
}
