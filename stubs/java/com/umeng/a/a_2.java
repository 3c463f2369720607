// Stand-in for the analytics SDK's obfuscated agent com.umeng.a.a_2: a() opens a session and
// a(context, id[, attributes]) logs an event, kept in memory by MobclickAgent.
package com.umeng.a;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class a_2 {

    private static int sessions;

    /** Opens a new session; returns how many were opened so far. */
    public static synchronized int a() {
        return ++sessions;
    }

    public static void a(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void a(Context context, String eventId, Map<String, String> attributes) {
        MobclickAgent.onEvent(context, eventId, attributes);
    }
}
