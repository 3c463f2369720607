// Stand-in for the analytics SDK's obfuscated agent com.umeng.a.a_2: a() opens a session. Events
// go to MobclickAgent.
package com.umeng.a;

public class a_2 {

    private static int sessions;

    /** Opens a new session; returns how many were opened so far. */
    public static synchronized int a() {
        return ++sessions;
    }
}
