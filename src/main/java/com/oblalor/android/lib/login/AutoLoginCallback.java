/*
 * Finishes an automatic re-login once LoginHelper.handleLoginResponse has judged the reply. For a
 * failed login, it reads the reply body and calls the application's onBackground when the JSON
 * status is nonzero. It then passes the same result to the callback held by the
 * AutoLoginResponseListener that created it.
 */
package com.oblalor.android.lib.login;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class AutoLoginCallback implements LoginCallback {
    final AutoLoginResponseListener outer;
    final ServiceRequest response;

    AutoLoginCallback(AutoLoginResponseListener outer, ServiceRequest response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public final void onLoginComplete(boolean successful) {
        try {
            // Only a failed login whose request still has resultCode 0 and an InputStream body is
            // inspected; a status of 0, or a missing status, leaves the application state
            // unchanged.
            if (!successful && response.resultCode == 0 &&
                    response.responseStream instanceof InputStream) {
                String jsonString = StreamUtils.readString(
                        (InputStream)response.responseStream);
                JSONObject json = new JSONObject(jsonString);
                int status = json.optInt("status", 0);
                if (status != 0) {
                    GJApplication.getInstance().onBackground();
                }
            }
        }
        catch(Exception e) {
            // Read or parse errors are only logged, so the outer callback below still runs.
            Logger.logException("login", e);
        }

        if (outer.callback != null)
            outer.callback.onLoginComplete(successful);
    }
}
