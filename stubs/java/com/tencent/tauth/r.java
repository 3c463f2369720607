// Stand-in for the IM sign-in SDK's authorisation (com.tencent.tauth.r). No browser page is
// opened: a(...) signs in at once and sends the app the broadcast that the sign-in page would,
// action com.tencent.auth.BROWSER, with an access_token made from the app id, scope and package
// it is given (or an error when the app id is missing).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

public final class r {

    static final String ACTION_BROWSER = "com.tencent.auth.BROWSER";
    private static final long LIFETIME_SECONDS = 90L * 24 * 3600;

    private r() {
    }

    public static void a(Activity activity, String accessToken, String scope, String appId, String target,
            String callbackUrl, String extraKey, String extraValue) {
        Intent intent = new Intent(ACTION_BROWSER);
        intent.setPackage(activity.getPackageName());
        if (appId == null || appId.length() == 0) {
            intent.putExtra("error", "app id is missing");
        } else {
            intent.putExtra("access_token", q.hex(q.sha1("token\n" + appId + "\n" + scope + "\n"
                    + activity.getPackageName())));
            intent.putExtra("expires_in", String.valueOf(LIFETIME_SECONDS));
        }
        activity.sendBroadcast(intent);
    }
}
