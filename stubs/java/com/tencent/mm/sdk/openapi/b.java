// Stand-in for the messenger SDK's response (com.tencent.mm.sdk.openapi.b): the result code a,
// 0 done, -2 cancelled, -4 denied.
package com.tencent.mm.sdk.openapi;

public class b {

    public int a;

    public b(int code) {
        this.a = code;
    }
}
