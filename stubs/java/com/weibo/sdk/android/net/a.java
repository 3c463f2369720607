// Stand-in for the old microblog SDK's request runner (com.weibo.sdk.android.net.a). It reaches
// no server: it answers on the main thread from the parameters it is given. The user-info
// request answers a user made from its uid; a request without a token, and any other request,
// fails.
package com.weibo.sdk.android.net;

import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.j;
import com.weibo.sdk.android.k;

import org.json.JSONException;
import org.json.JSONObject;

public final class a {

    private a() {
    }

    public static void a(final String url, final k params, final String method, final g listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer(url, params, method, listener);
            }
        });
    }

    static void answer(String url, k params, String method, g listener) {
        String token = params.get("access_token");
        if (token == null || token.length() == 0) {
            listener.a(new j("access_token is missing"));
            return;
        }
        if (url != null && url.endsWith("/users/show.json") && "GET".equalsIgnoreCase(method)) {
            String uid = params.get("uid");
            if (uid == null || uid.length() == 0) {
                listener.a(new j("uid is missing"));
                return;
            }
            try {
                JSONObject user = new JSONObject();
                user.put("id", Long.parseLong(uid));
                user.put("idstr", uid);
                user.put("screen_name", "user" + uid);
                user.put("name", "user" + uid);
                listener.a(user.toString());
            } catch (JSONException | NumberFormatException e) {
                listener.a(new j("bad uid: " + uid));
            }
            return;
        }
        listener.a(new j("unsupported request: " + method + " " + url));
    }
}
