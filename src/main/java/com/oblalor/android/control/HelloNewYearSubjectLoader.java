/*
 * Completion listener that parses the subject reply into HelloNewYearActivity.data and reports the
 * outcome through sendHandlerMessage. On status 0 it also caches the parsed data as
 * GJSpecialSubject in the private common directory.
 */
package com.oblalor.android.control;

import android.content.Context;
import android.text.TextUtils;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.File;
import java.io.InputStream;

final class HelloNewYearSubjectLoader
        implements CompletionListener
{
    final HelloNewYearActivity activity;

    HelloNewYearSubjectLoader(HelloNewYearActivity activity)
    {
        this.activity = activity;
    }

    /**
     * A null request is dropped silently. Every other failure reports status 1 through
     * sendHandlerMessage.
     */
    public final void onHttpComplete(ServiceRequest request)
    {
        if (request == null)
            return;
        // A non-zero result and an empty body both send message 1 with status 0 and a null detail.
        if (request.resultCode == 0)
        {
            String str = StreamUtils.readString((InputStream)request.responseStream);
            if (!TextUtils.isEmpty(str))
            {
                HelloNewYearActivity.parseSubjectData(this.activity, str);
                // data is read right after parseSubjectData, so this relies on that call having
                // set it.
                int i = this.activity.data.getStatus();
                if (i == 0)
                {
                    // Message 0 is sent before the cache file is written.
                    HelloNewYearActivity.sendHandlerMessage(this.activity, 0, i, 0, "");
                    // cache the parsed subject data locally
                    File file = new File(this.activity.context.getDir("common", Context.MODE_PRIVATE), "GJSpecialSubject");
                    DisplayUtil.writeObject(this.activity.data, file.getAbsolutePath());
                }
                else
                {
                    String str1 = this.activity.data.getErrDetail();
                    // Any other status, such as 3, sends message 1 with that status and the
                    // server's error detail.
                    HelloNewYearActivity.sendHandlerMessage(this.activity, 1, i, 0, str1);
                }
            }
            else
            {
                HelloNewYearActivity.sendHandlerMessage(this.activity, 1, 0, 0, null);
            }
        }
        else
        {
            HelloNewYearActivity.sendHandlerMessage(this.activity, 1, 0, 0, null);
        }
    }
}
