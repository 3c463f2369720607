/*
 * Share activity. On create and on every new intent, it hands the intent to shareApi with itself
 * as the callback. When a response arrives it toasts for codes 0, 1 or 2. It then broadcasts
 * "ShareActivity_Msg" with "share_success" only for 0 and "share_failed" otherwise. Finally it
 * closes itself.
 */
package com.oblalor.android.sina;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.sina.weibo.sdk.a_2;
import com.sina.weibo.sdk.api.d;
import com.sina.weibo.sdk.api.g;

/**
 * 新浪微博的分享的Activity
 */
public class WBShareActivity extends Activity implements g {

    /**
     * Static and reassigned on each onCreate, so onNewIntent uses the latest instance.
     */
    public static d shareApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        shareApi = a_2.a(this, WeiboShare.APP_KEY);

        shareApi.a();
        shareApi.a(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareApi.a(intent, this);
    }

    @Override
    public final void a(com.sina.weibo.sdk.api.c baseResponse) {

        switch (baseResponse.b) {
        case 0:
            Toast.makeText(this, "分享成功", Toast.LENGTH_LONG).show();
            break;
        case 1:
            Toast.makeText(this, "取消分享", Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(this, "分享失败", Toast.LENGTH_LONG).show();
            break;
        }

        Intent broadcast = new Intent();
        broadcast.setAction("ShareActivity_Msg");
        // Every code except 0, including ones without a toast, is broadcast as a failure.
        if (baseResponse.b == 0) {
            broadcast.putExtra("result", "share_success");
        } else {
            broadcast.putExtra("result", "share_failed");
        }
        sendBroadcast(broadcast);

        // Finishes after every response, whatever the code.
        finish();
    }
}
