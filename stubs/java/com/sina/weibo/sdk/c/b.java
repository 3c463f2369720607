// Stand-in for the microblog share SDK's id helper (com.sina.weibo.sdk.c.b): a() makes a new
// unique id for a shared object.
package com.sina.weibo.sdk.c;

import java.util.UUID;

public final class b {

    private b() {
    }

    public static String a() {
        return UUID.randomUUID().toString();
    }
}
