// Stand-in for the microblog share SDK's response handler (com.sina.weibo.sdk.api.g).
package com.sina.weibo.sdk.api;

public interface g {

    void a(c response);
}
