// Stand-in for the microblog share SDK's send request (com.sina.weibo.sdk.api.f): a transaction
// id (a_3) and the message (b).
package com.sina.weibo.sdk.api;

public class f {

    public String a_3;
    public i b;
}
