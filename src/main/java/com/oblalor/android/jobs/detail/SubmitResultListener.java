/*
 * Reports the result of a submit request for one PostData2 item to DeliveredResumeFragment's
 * handler as code 51, with arg1 0 for success, 1 for failure, and the item as obj.
 */
package com.oblalor.android.jobs.detail;

import com.oblalor.android.data.post.PostData2;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class SubmitResultListener implements CompletionListener {
    final DeliveredResumeFragment fragment;

    final PostData2 item;

    SubmitResultListener(final DeliveredResumeFragment fragment,
            final PostData2 item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public final void onHttpComplete(final ServiceRequest response) {
        // A transport failure reports failure without reading any body.
        if (response.resultCode != 0) {
            this.fragment.handler.obtainMessage(51, 1, 0, item).sendToTarget();
        } else {
            // A missing or non-stream body returns without posting anything, so the fragment gets
            // no reply.
            if ((response.responseStream == null)
                    || !(response.responseStream instanceof InputStream)) {
                return;
            }
            final InputStream stream = (InputStream) response.responseStream;
            String jsonData = null;
            try {
                jsonData = StreamUtils.readString(stream);
                final JSONObject jsonObject = new JSONObject(jsonData);
                // getInt throws when Code is absent or not a number; that exception is only
                // printed, and no message is posted.
                final Integer code = jsonObject.getInt("Code");
                // For example a body of {"Code":0} posts success and returns, while {"Code":5}
                // posts failure.
                if (code.intValue() == 0) {
                    this.fragment.handler.obtainMessage(51, 0, 0, item).sendToTarget();
                    return;
                }
                this.fragment.handler.obtainMessage(51, 1, 0, item).sendToTarget();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
