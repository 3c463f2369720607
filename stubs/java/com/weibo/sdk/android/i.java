// Stand-in for the old microblog SDK's sign-in page error (com.weibo.sdk.android.i).
package com.weibo.sdk.android;

public class i extends Exception {

    public i(String message) {
        super(message);
    }
}
