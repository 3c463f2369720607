// Stand-in for the old microblog SDK's error (com.weibo.sdk.android.j): a failed sign-in or
// request.
package com.weibo.sdk.android;

public class j extends Exception {

    public j(String message) {
        super(message);
    }
}
