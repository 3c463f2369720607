package com.oblalor.android.jobs.activity;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

/**
 * Merges the job detail response into the activity's postData field map, then passes postData on
 * as the response.
 */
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
        // Once the activity is finishing, nothing is parsed and the base handler is not called, so
        // onComplete is not reached through this path.
        if (!activity.isFinishing())
        {
            try
            {
                // Only a successful result that carries a stream is parsed. Any other result goes
                // to the base handler with the response left unchanged.
                if ((request.resultCode == 0) && ((request.responseStream instanceof InputStream)))
                {
                    String str1 = StreamUtils.readString((InputStream) request.responseStream);
                    if ((str1 != null) && (str1.length() > 0))
                    {
                        // Missing keys become empty strings through optString, so each field is
                        // always written, even when the server omits it.
                        JSONObject localJSONObject2 = new JSONObject(str1).optJSONObject("data");
                        String str2 = localJSONObject2.optString("ThumbImageUrls");
                        String str3 = localJSONObject2.optString("UserStatus");
                        String str4 = localJSONObject2.optString("view_times");
                        String str5 = localJSONObject2.optString("description");
                        String str6 = localJSONObject2.optString("CompanyDescription");
                        (activity.postData.getFields()).put("ThumbImageUrls", str2);
                        (activity.postData.getFields()).put("UserStatus", str3);
                        (activity.postData.getFields()).put("view_times", str4);
                        (activity.postData.getFields()).put("description", str5);
                        (activity.postData.getFields()).put("CompanyDescription", str6);
                        JSONObject localJSONObject3 = localJSONObject2.optJSONObject("comments");
                        // Comment fields are written only when a "comments" object is present.
                        // Otherwise any earlier values in the map stay as they were.
                        if (localJSONObject3 != null)
                        {
                            String str11 = localJSONObject3.optString("postivePercent");
                            (activity.postData.getFields()).put("postivePercent", str11);
                            JSONObject localJSONObject4 = localJSONObject3.optJSONObject("statistic");
                            if (localJSONObject4 != null)
                            {
                                String str12 = localJSONObject4.optString("positive_comment");
                                String str13 = localJSONObject4.optString("moderate_comment");
                                String str14 = localJSONObject4.optString("negative_comment");
                                (activity.postData.getFields()).put("positive_comment", str12);
                                (activity.postData.getFields()).put("moderate_comment", str13);
                                (activity.postData.getFields()).put("negative_comment", str14);
                            }
                            JSONObject localJSONObject5 = localJSONObject3.optJSONObject("lastComment");
                            if (localJSONObject5 != null)
                            {
                                String str8 = localJSONObject5.optString("username");
                                String str9 = localJSONObject5.optString("time");
                                String str10 = localJSONObject5.optString("comment_content");
                                (activity.postData.getFields()).put("username", str8);
                                (activity.postData.getFields()).put("time", str9);
                                (activity.postData.getFields()).put("comment_content", str10);
                            }
                        }
                        String str7 = localJSONObject2.optString("otherJobFlag");
                        (activity.postData.getFields()).put("otherJobFlag", str7);
                        // The parsed stream is replaced by postData, so onComplete sees a non-null
                        // response and refreshes both fragments.
                        request.responseStream = activity.postData;
                        localJSONObject2.optJSONObject("commentOwnerInfo");
                    }
                }
            }
            catch (Exception localException)
            {
            }
            // Any parse exception is swallowed, and the base handler still runs with whatever
            // response is present.
            super.onHttpComplete(request);
        }
    }

    @Override
    public final void onComplete(ServiceRequest request)
    {
        // Either fragment may be null, for example when only the company page exists, so each is
        // checked on its own.
        if (!activity.isFinishing()) {
            if (request.responseStream != null) {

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
