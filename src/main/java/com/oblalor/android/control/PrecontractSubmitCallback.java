/*
 * Parses the server's reply to a refresh-times submission and posts one result runnable to the
 * activity's handler. A failed request, a missing stream, a parse failure or missing data each
 * lead to the same generic failure toast. A non-zero errCode shows the server message. Success
 * passes on the message and the number of entries in data.times. Nothing is posted once the
 * activity is finishing.
 */
package com.oblalor.android.control;

import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

final class PrecontractSubmitCallback implements CompletionListener {
    final PrecontractRefreshActivity activity;

    PrecontractSubmitCallback(PrecontractRefreshActivity precontractRefreshActivity) {
        activity = precontractRefreshActivity;
    }

    @Override
    public void onHttpComplete(ServiceRequest req) {
        if (!activity.isFinishing()) {
            if (req.resultCode != 0) {
                activity.handler.post(new SubmitFailedRunnable(this));
                return;
            }
            if (req.responseStream == null || !(req.responseStream instanceof InputStream)) {
                activity.handler.post(new SubmitNoStreamRunnable(this));
                return;
            }
            try {
                String json = StreamUtils.readString((InputStream) req.responseStream);
                JSONObject response = new JSONObject(json);
                // optInt gives 0 when errCode is absent, so a reply without errCode counts as
                // success.
                int errCode = response.optInt("errCode");
                String errMsg = response.optString("msg");
                if (errCode == 0) {
                    JSONObject body = response.optJSONObject("data");
                    if (body == null) {
                        // With success but no data, the reply is treated as unreadable.
                        activity.handler.post(new SubmitParseErrorRunnable(this));
                        return;
                    }
                    JSONArray array = body.optJSONArray("times");
                    if (array != null) {
                        // Only the array's length is passed on; for example, times [900, 1030]
                        // gives a count of 2.
                        int count = array.length();
                        activity.handler.post(new SubmitSuccessRunnable(this, errMsg, count));
                        return;
                    }
                    activity.handler.post(new SubmitParseErrorRunnable(this));
                    return;
                }
                activity.handler.post(new SubmitServerErrorRunnable(this, errMsg));
            } catch (Exception e) {
                Logger.debug("ganji", e.getMessage());
                activity.handler.post(new SubmitParseErrorRunnable(this));
            }
        }
    }
}
