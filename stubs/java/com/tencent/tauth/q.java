// Stand-in for the IM sign-in SDK's open API calls (com.tencent.tauth.q). It reaches no server:
// it answers on the main thread from what it is given. a(token, callback) answers the open id
// made from the token; a(token, appId, openId, callback) answers the user's info, whose text
// reads "nickname:<name>icon_30:<address>", the name made from the open id.
package com.tencent.tauth;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tauth.b.d;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class q {

    private q() {
    }

    public static void a(final String accessToken, final d callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null || accessToken.length() == 0) {
                    callback.a(-1, "access_token is missing");
                } else {
                    callback.a(new com.tencent.tauth.a.a(hex(sha1("openid\n" + accessToken)).toUpperCase()));
                }
            }
        });
    }

    public static void a(final String accessToken, final String appId, final String openId, final d callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (accessToken == null || accessToken.length() == 0 || openId == null || openId.length() == 0) {
                    callback.a(-1, "access_token or openid is missing");
                } else {
                    String name = "qq" + openId.substring(0, Math.min(8, openId.length())).toLowerCase();
                    callback.a("nickname:" + name + "icon_30:");
                }
            }
        });
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static byte[] sha1(String text) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return out.toString();
    }
}
