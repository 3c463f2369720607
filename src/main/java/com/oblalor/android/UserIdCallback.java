/*
 * Handles the response to the registration request sent by AppDataUtil.fetchUserId. It reads the
 * "userid" field from the JSON body and saves it with AppDataUtil.setUserId when it is non-empty.
 */
package com.oblalor.android;

import android.content.Context;

import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;

import org.json.JSONObject;

final class UserIdCallback implements CompletionListener {
    final Context context;

    UserIdCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onHttpComplete(final ServiceRequest request) {
        String userId = null;

        if (request.resultCode == 0) {
            final String result = StreamUtils.readString((InputStream) request.responseStream);

            if (result.length() > 0) {
                try {
                    final JSONObject json = new JSONObject(result);
                    // A malformed body or a missing field leaves userId null, so nothing is
                    // stored.
                    userId = json.getString("userid");
                } catch (Exception e) {
                }
            }

            if (userId != null && userId.length() > 0) {
                AppDataUtil.setUserId(userId, this.context);
            }
        }

        // Cleared on every outcome so that a later fetchUserId call can send a new request.
        AppDataUtil.userIdLoading = false;
    }
}
