// Stand-in for the microblog share SDK's response (com.sina.weibo.sdk.api.c): the result code b,
// 0 shared, 1 cancelled, 2 failed.
package com.sina.weibo.sdk.api;

public class c {

    public int b;
}
