/*
 * Completes a job post's details from the server response and refreshes the interview fragment.
 * onHttpComplete parses the JSON body and copies the company description, comment statistics, last
 * comment and other-job flag into the fragment's jobInfo fields. It passes the list data through
 * setListInfo, stores jobInfo as the request's responseStream, and then calls the base handler.
 * onComplete acts only when responseStream holds a PostData2, which is what a successful parse
 * leaves there; after a failed read or parse the stream is not replaced.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;

import com.oblalor.android.comment.CommentPost;
import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

final class PostDetailHttpCallback extends RequestHandler {
    final InterviewFragment fragment;

    PostDetailHttpCallback(InterviewFragment interviewFragment) {
        this.fragment = interviewFragment;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        String jsons;
        // Only a successful request whose body is an InputStream is parsed; in every other case
        // the base handler receives the request untouched.
        if (request.resultCode == 0 && (request.responseStream instanceof InputStream)) {
            try {
                jsons = StreamUtils.readString((InputStream) request.responseStream);
                if (jsons != null && jsons.length() > 0) {
                    JSONObject objects = new JSONObject(jsons);
                    JSONObject data = objects.optJSONObject("data");
                    String thumbImageUrls = "";
                    String userStatus = "";
                    String visitCount = "";
                    String description = "";
                    String companyInfo = "";
                    JSONArray otherPost = null;
                    JSONObject moreSimilar = null;
                    // This inner try only logs a failure in the field copying, such as a missing
                    // data object, so the stream is still replaced with jobInfo below.
                    try {
                        thumbImageUrls = data.optString("ThumbImageUrls");
                        userStatus = data.optString("UserStatus");
                        visitCount = data.optString("view_times");
                        description = data.optString("description");
                        companyInfo = data.optString("CompanyDescription");
                        // Each value is stored in jobInfo's fields map under its response key;
                        // optString gives an empty string when a key is missing.
                        this.fragment.jobInfo.getFields().put("CompanyDescription", companyInfo);
                        JSONObject comments = data.optJSONObject("comments");
                        if (comments != null) {
                            String postivePercent = comments.optString("postivePercent");
                            this.fragment.jobInfo.getFields().put("postivePercent", postivePercent);
                            JSONObject statistic = comments.optJSONObject("statistic");
                            if (statistic != null) {
                                String positiveComment = statistic.optString("positive_comment");
                                String modernComment = statistic.optString("moderate_comment");
                                String negativeComment = statistic.optString("negative_comment");
                                this.fragment.jobInfo.getFields().put("positive_comment", positiveComment);
                                this.fragment.jobInfo.getFields().put("moderate_comment", modernComment);
                                this.fragment.jobInfo.getFields().put("negative_comment", negativeComment);
                            }
                            JSONObject lastComment = comments.optJSONObject("lastComment");
                            if (lastComment != null) {
                                String userName = lastComment.optString("username");
                                String timeStr = lastComment.optString("time");
                                String commentContent = lastComment.optString("comment_content");
                                this.fragment.jobInfo.getFields().put("username", userName);
                                this.fragment.jobInfo.getFields().put("time", timeStr);
                                this.fragment.jobInfo.getFields().put("comment_content", commentContent);
                            }
                        }
                        data.optString("work_address");
                        otherPost = data.optJSONArray("relatedPosts");
                        moreSimilar = data.optJSONObject("moreSimilarPosts");
                        String flag = data.optString("otherJobFlag");
                        this.fragment.jobInfo.getFields().put("otherJobFlag", flag);
                        // otherPost and moreSimilar stay null when absent, because optJSONArray
                        // and optJSONObject return null for missing keys.
                        this.fragment.jobInfo.setListInfo(thumbImageUrls, userStatus, visitCount, description, null, otherPost, moreSimilar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Replacing the stream is what lets onComplete recognise a parsed response,
                    // and this runs even if the field copying above failed.
                    request.responseStream = this.fragment.jobInfo;
                    JSONObject commentOwnerInfo = data.optJSONObject("commentOwnerInfo");
                    // Comment-owner data is used only when its flag field is 1; the parsed user is
                    // given the post's puid, phones and credibility before it goes to the
                    // activity.
                    if (commentOwnerInfo != null && commentOwnerInfo.optInt(CommentPost.flagKey) == 1) {
                        CommentPost commentUser = CommentPost.parseUser(commentOwnerInfo);
                        commentUser.puid = this.fragment.jobInfo.getPuid();
                        commentUser.ownerPhones = this.fragment.jobInfo.getPhones();
                        String creditRate = this.fragment.jobInfo.getField("credibility");
                        // An empty or missing credibility gives 0. A non-numeric value throws, and
                        // the outer catch swallows it, so setCallComment is skipped.
                        commentUser.creditRate = TextUtils.isEmpty(creditRate) ? 0 : Integer.valueOf(creditRate).intValue();
                        this.fragment.activity.setCallComment(commentUser);
                    }
                }
            } catch (Exception e2) {
            }
        }
        // The base handler is called whether or not parsing succeeded.
        super.onHttpComplete(request);
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (request.responseStream instanceof PostData2) {
            // The sort index is reset before refreshItems runs on the calling thread; only the
            // rating update is posted with runOnUiThread.
            this.fragment.jobInfo.setSortIndex(0);
            this.fragment.refreshItems();
            this.fragment.activity.runOnUiThread(new RatingRefresher(this.fragment));
        }
    }
}
