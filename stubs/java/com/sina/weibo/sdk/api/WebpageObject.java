// Stand-in for the microblog share SDK's WebpageObject: a link to share, with its id (c), title
// (d), description (e), address (a_3) and a thumbnail that a(Bitmap) keeps as PNG bytes.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WebpageObject {

    public String c;
    public String d;
    public String e;
    public String a_3;
    byte[] thumbnail;

    public void a(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        thumbnail = out.toByteArray();
    }
}
