// Stand-in for the microblog share SDK's message (com.sina.weibo.sdk.api.i): what is shared.
package com.sina.weibo.sdk.api;

public class i {

    public WebpageObject a;
}
