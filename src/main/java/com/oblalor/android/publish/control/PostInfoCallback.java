/*
 * Parses the reply to a post request and reports it to the activity. When the JSON body's Code is
 * 0, the post id, name, user id, puid, premiered flag and tags are copied into the activity and
 * templateLoaded is set. A nonzero Code stores Message and Detail instead. An empty body or a
 * failed request shows the post error dialog.
 */
package com.oblalor.android.publish.control;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.ApiResult;

final class PostInfoCallback extends RequestHandler {
    final PubBaseTemplateActivity activity;

    PostInfoCallback(PubBaseTemplateActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        if (result.isValid()) {
            String body = result.getBodyString();
            if (!TextUtils.isEmpty(body)) {
                try {
                    JSONObject jSONObject = new JSONObject(body);
                    // getString throws when Code is absent, which sends control to the catch
                    // below.
                    if (BitmapUtil.parseInt(jSONObject.getString("Code"), 0) == 0) {
                        this.activity.postId = jSONObject.optString("PostId");
                        this.activity.postName = jSONObject.optString("PostName");
                        this.activity.postUserId = jSONObject.optString("UserId");
                        this.activity.puid = jSONObject.optString("puid");
                        // "premiered" is read only when present and non-null; otherwise
                        // premiered keeps its earlier value.
                        if (!jSONObject.isNull("premiered"))
                            this.activity.premiered = jSONObject.getBoolean("premiered");
                        // Tags are replaced only when a tags array is present; otherwise the
                        // earlier tags stay. For example, an array of 3 entries yields a new
                        // String[3] filled in order.
                        JSONArray jSONArray = jSONObject.optJSONArray("tags");
                        if (jSONArray != null) {
                            this.activity.tags = new String[jSONArray.length()];
                            for (int i = 0; i < jSONArray.length(); i++)
                                this.activity.tags[i] = jSONArray.getString(i);
                        }
                        this.activity.templateLoaded = true;
                    } else {
                        this.activity.templateLoaded = false;
                        this.activity.resultMessage = jSONObject.optString("Message");
                        this.activity.resultDetail = jSONObject.optString("Detail");
                    }
                } catch (Exception e) {
                    // Any parse error counts as a failure with the fixed maintenance message.
                    // resultDetail is not touched here, so it keeps its previous value.
                    this.activity.templateLoaded = false;
                    this.activity.resultMessage = "抱歉，服务器正在维护，请您稍后重试。";
                    e.printStackTrace();
                }
                // This runs for success, coded failure and parse failure alike, and reads values
                // back from the activity fields, so any field not set this time is passed with its
                // earlier value.
                this.activity.onPublishResult(this.activity.templateLoaded, this.activity.resultMessage,
                                              this.activity.resultDetail, this.activity.tags,
                                              this.activity.postId, this.activity.postName,
                                              this.activity.postUserId, this.activity.puid,
                                              this.activity.premiered);
            } else {
                // An empty body is reported without retry.
                PubBaseTemplateActivity.showPostErrorDialog(this.activity, "抱歉，服务器正在维护，请您稍后重试。", false);
            }
        } else {
            boolean canRetry = false;
            ServiceRequest serviceRequest = result.getResult();
            String message = result.getErrorMessage();
            // Only result codes 1 and 3 let the dialog offer retry.
            if (serviceRequest.resultCode == 1 || serviceRequest.resultCode == 3)
                canRetry = true;
            PubBaseTemplateActivity.showPostErrorDialog(this.activity, message, canRetry);
        }
    }
}
