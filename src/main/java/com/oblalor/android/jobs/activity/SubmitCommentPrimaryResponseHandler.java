/*
 * Handles the server reply to a comment submission. It closes the progress dialog, then, if the
 * activity is still open, reads the response stream as a JSON body and toasts the server's
 * Message. A Code of 0 also finishes the activity. A failed request or a missing stream shows a
 * fixed failure toast instead.
 */
package com.oblalor.android.jobs.activity;

import android.text.TextUtils;

import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class SubmitCommentPrimaryResponseHandler extends com.oblalor.android.lib.http.RequestHandler
{

    SubmitCommentPrimaryResponseHandler(SubmitCompanyCommentActivity submitCompanyCommentActivity)
    {
        activity = submitCompanyCommentActivity;
    }

    public final void onComplete(ServiceRequest request)
    {
        // The dialog is dismissed before the finishing check, so it closes even when the reply
        // arrives after the activity has begun to finish.
        activity.dismissProgressDialog();
        if (!activity.isFinishing())
        {
            if (request != null && request.resultCode == 0)
            {
                InputStream inputstream = (InputStream)request.responseStream;
                if (inputstream == null)
                    activity.toast("\u63D0\u4EA4\u8BC4\u8BBA\u4FE1\u606F\u4E0D\u6210\u529F\uFF01");
                else
                {
                    String body = StreamUtils.readString(inputstream);
                    // An empty body, a JSON object with no Code, or a parse error ends with no
                    // toast; parse errors are only printed.
                    if (!TextUtils.isEmpty(body))
                        try
                        {
                            JSONObject json = new JSONObject(body);
                            if (!json.isNull("Code"))
                            {
                                int code = json.getInt("Code");
                                String message = json.getString("Message");
                                activity.toast(message);
                                // Any nonzero Code still shows its message but leaves the activity
                                // open.
                                if (code == 0)
                                    activity.finish();
                                return;
                            }
                        }
                        catch (Exception exception)
                        {
                            exception.printStackTrace();
                        }
                }
            } else
            {
                activity.toast("\u63D0\u4EA4\u8BC4\u8BBA\u4FE1\u606F\u4E0D\u6210\u529F\uFF01");
                return;
            }
        }
    }

    final SubmitCompanyCommentActivity activity;
}
