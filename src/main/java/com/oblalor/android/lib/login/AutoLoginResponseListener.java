/*
 * Receives the autoLogin HTTP reply and hands it to LoginHelper.handleLoginResponse with no
 * third-party name, using its autoLogin flag as skipAgentReset. It wraps the caller's callback in
 * an AutoLoginCallback so the reply status is checked after the login is judged.
 */
package com.oblalor.android.lib.login;

import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

final class AutoLoginResponseListener implements CompletionListener {
    final boolean autoLogin;
    final LoginCallback callback;

    AutoLoginResponseListener(boolean autoLogin, LoginCallback callback) {
        this.autoLogin = autoLogin;
        this.callback = callback;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        LoginCallback loginCallback = new AutoLoginCallback(this, request);
        LoginHelper.handleLoginResponse(request, null, autoLogin, loginCallback);
    }
}
