/*
 * Handles the job-detail response and merges it into the activity's postData. onHttpComplete reads
 * the JSON body and copies selected fields from its data object into postData's field map under
 * the same keys, including nested comment statistics and the latest comment. It then replaces
 * responseStream with postData before passing the request to the superclass. onComplete, when
 * responseStream is non-null, hands postData to whichever of the post and company fragments exist.
 * Neither method does anything once the activity is finishing.
 */
package com.oblalor.android.jobs.activity;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class JobDetailLoadCallback extends RequestHandler
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    JobDetailLoadCallback(PostDetailActivity postDetailActivity)
    {
        activity = postDetailActivity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request)
    {
        if (!activity.isFinishing())
        {
            try
            {
                // A failed request or a non-stream body skips parsing, but the superclass is still
                // called below.
                if ((request.resultCode == 0) && ((request.responseStream instanceof InputStream)))
                {
                    String body = StreamUtils.readString((InputStream) request.responseStream);
                    if ((body != null) && (body.length() > 0))
                    {
                        // If the body has no data object, data is null and the next optString
                        // throws; the empty catch swallows that and postData keeps its previous
                        // fields.
                        JSONObject data = new JSONObject(body).optJSONObject("data");
                        // optString yields an empty string for any absent key, so missing keys are
                        // written into postData as empty strings.
                        String thumbImageUrls = data.optString("ThumbImageUrls");
                        String userStatus = data.optString("UserStatus");
                        String viewTimes = data.optString("view_times");
                        String description = data.optString("description");
                        String companyDescription = data.optString("CompanyDescription");
                        (activity.postData.getFields()).put("ThumbImageUrls", thumbImageUrls);
                        (activity.postData.getFields()).put("UserStatus", userStatus);
                        (activity.postData.getFields()).put("view_times", viewTimes);
                        (activity.postData.getFields()).put("description", description);
                        (activity.postData.getFields()).put("CompanyDescription", companyDescription);
                        JSONObject comments = data.optJSONObject("comments");
                        // Comment keys are only written when the comments object exists; otherwise
                        // postData keeps whatever values those keys already had.
                        if (comments != null)
                        {
                            String positivePercent = comments.optString("postivePercent");
                            (activity.postData.getFields()).put("postivePercent", positivePercent);
                            JSONObject statistic = comments.optJSONObject("statistic");
                            if (statistic != null)
                            {
                                String positiveCount = statistic.optString("positive_comment");
                                String moderateCount = statistic.optString("moderate_comment");
                                String negativeCount = statistic.optString("negative_comment");
                                (activity.postData.getFields()).put("positive_comment", positiveCount);
                                (activity.postData.getFields()).put("moderate_comment", moderateCount);
                                (activity.postData.getFields()).put("negative_comment", negativeCount);
                            }
                            JSONObject lastComment = comments.optJSONObject("lastComment");
                            if (lastComment != null)
                            {
                                String username = lastComment.optString("username");
                                String time = lastComment.optString("time");
                                String commentContent = lastComment.optString("comment_content");
                                (activity.postData.getFields()).put("username", username);
                                (activity.postData.getFields()).put("time", time);
                                (activity.postData.getFields()).put("comment_content", commentContent);
                            }
                        }
                        String otherJobFlag = data.optString("otherJobFlag");
                        (activity.postData.getFields()).put("otherJobFlag", otherJobFlag);
                        // Swapping responseStream for postData leaves a non-null value, which
                        // onComplete checks before it refreshes the fragments; when parsing is
                        // skipped or fails before this line, the original stream stays in place.
                        request.responseStream = activity.postData;
                        data.optJSONObject("commentOwnerInfo");
                    }
                }
            }
            catch (Exception e)
            {
            }
            // Reached on every path while the activity is not finishing, including after a
            // swallowed exception.
            super.onHttpComplete(request);
        }
    }

    @Override
    public final void onComplete(ServiceRequest request)
    {
        if (!activity.isFinishing()) {
            if (request.responseStream != null) {

                // Either fragment may be absent; postFragment is not created for company-only
                // details.
                if (activity.postFragment != null) {
                    activity.postFragment.updatePost(activity.postData);
                }

                if (activity.companyFragment != null) {
                    activity.companyFragment.setPostData(activity.postData);
                }
            }
        }
    }
}
