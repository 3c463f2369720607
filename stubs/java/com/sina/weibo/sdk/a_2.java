// Stand-in for the microblog share SDK's factory (com.sina.weibo.sdk.a_2): makes the share API
// object for an app key.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.api.d;

public final class a_2 {

    private a_2() {
    }

    public static d a(Context context, String appKey) {
        return new d(context, appKey);
    }
}
