// Stand-in for the IM sign-in SDK's callback (com.tencent.tauth.b.d).
package com.tencent.tauth.b;

public interface d {

    /** The call failed, with a code and a message. */
    void a(int code, String message);

    /** The call answered. */
    void a(Object result);
}
