// Stand-in for the old microblog SDK's sign-in listener (com.weibo.sdk.android.f).
package com.weibo.sdk.android;

import android.os.Bundle;

public interface f {

    /** Signed in; the values hold access_token, expires_in and uid. */
    void a(Bundle values);

    /** The user cancelled. */
    void a();

    /** The sign-in page failed. */
    void a(i error);

    /** The sign-in failed. */
    void a(j error);
}
