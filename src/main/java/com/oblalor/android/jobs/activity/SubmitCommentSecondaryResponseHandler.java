package com.oblalor.android.jobs.activity;

import android.text.TextUtils;

import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Same response handling as the primary handler: the server Message is shown, and Code 0 finishes
 * the activity.
 */
final class SubmitCommentSecondaryResponseHandler extends com.oblalor.android.lib.http.RequestHandler
{

    SubmitCommentSecondaryResponseHandler(SubmitCompanyCommentActivity submitcompanycommentactivity)
    {
        activity = submitcompanycommentactivity;
    }

    public final void onComplete(ServiceRequest servicerequest)
    {
        // Dismiss happens before the finishing check, so the dialog never outlives a finishing
        // activity.
        activity.dismissProgressDialog();
        if (!activity.isFinishing())
        {
            if (servicerequest != null && servicerequest.resultCode == 0)
            {
                InputStream inputstream = (InputStream)servicerequest.responseStream;
                if (inputstream == null)
                    activity.toast("\u63D0\u4EA4\u8BC4\u8BBA\u4FE1\u606F\u4E0D\u6210\u529F\uFF01");
                else
                {
                    String s = StreamUtils.readString(inputstream);
                    // An empty body, a missing Code or a parse failure ends with no toast at all.
                    if (!TextUtils.isEmpty(s))
                        try
                        {
                            JSONObject jsonobject = new JSONObject(s);
                            if (!jsonobject.isNull("Code"))
                            {
                                int i = jsonobject.getInt("Code");
                                // If Message is absent, getString throws and the catch only prints
                                // the trace.
                                String s1 = jsonobject.getString("Message");
                                activity.toast(s1);
                                if (i == 0)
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
