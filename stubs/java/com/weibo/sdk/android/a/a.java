// Stand-in for the old microblog SDK's sign-in (com.weibo.sdk.android.a.a). No microblog app or
// page is opened: a(listener, ...) signs in at once and answers the listener on the main thread
// with a token, a lifetime and a uid made from the app key, redirect address, scope and package
// it is given. handleActivityResult takes only the results of its own sign-in request.
package com.weibo.sdk.android.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.weibo.sdk.android.b_2;
import com.weibo.sdk.android.f;
import com.weibo.sdk.android.j;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class a {

    /** The request code of a sign-in that goes through another app. */
    static final int SIGN_IN_REQUEST = 0x5e1b;
    private static final long LIFETIME_SECONDS = 30L * 24 * 3600;

    private final Activity activity;
    private final b_2 weibo;
    private f listener;

    public a(Activity activity, b_2 weibo) {
        this.activity = activity;
        this.weibo = weibo;
    }

    public void a(final f listener, String ssoPackage) {
        this.listener = listener;
        Handler handler = new Handler(Looper.getMainLooper());
        if (weibo == null || weibo.appKey == null || weibo.appKey.length() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.a(new j("app key is missing"));
                }
            });
            return;
        }
        String packageName = activity != null ? activity.getPackageName() : "";
        byte[] digest = sha1(weibo.appKey + "\n" + weibo.redirectUrl + "\n" + weibo.scope + "\n" + packageName);
        final Bundle values = new Bundle();
        values.putString("access_token", hex(digest));
        values.putString("expires_in", String.valueOf(LIFETIME_SECONDS));
        long uid = 0;
        for (int n = 0; n < 6; n++) {
            uid = (uid << 8) | (digest[n] & 0xff);
        }
        values.putString("uid", String.valueOf(uid));
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(values);
            }
        });
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != SIGN_IN_REQUEST || listener == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                && data.getStringExtra("access_token") != null) {
            listener.a(data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.a();
        } else {
            listener.a(new j("sign-in failed"));
        }
    }

    private static byte[] sha1(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return out.toString();
    }
}
