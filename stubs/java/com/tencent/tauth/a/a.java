// Stand-in for the IM sign-in SDK's open id answer (com.tencent.tauth.a.a): a() is the user's
// open id.
package com.tencent.tauth.a;

public class a {

    private final String openId;

    public a(String openId) {
        this.openId = openId;
    }

    public String a() {
        return openId;
    }
}
