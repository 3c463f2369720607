// Stand-in for the messenger SDK's event handler (com.tencent.mm.sdk.openapi.f): hears the
// response to what the app sent.
package com.tencent.mm.sdk.openapi;

public interface f {

    void a(b response);
}
