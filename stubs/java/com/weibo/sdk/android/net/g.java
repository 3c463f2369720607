// Stand-in for the old microblog SDK's request listener (com.weibo.sdk.android.net.g).
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.j;

public interface g {

    /** The answer's body. */
    void a(String response);

    /** The request failed. */
    void a(j error);
}
