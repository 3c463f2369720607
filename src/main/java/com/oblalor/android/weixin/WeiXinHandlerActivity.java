/*
 * Finishes on the first resume that follows a pause, so it leaves once the user comes back from
 * the messenger app. The first resume after creation does not finish it, because paused is still
 * false then.
 */
package com.oblalor.android.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * Stands in front while a share is with the messenger app, and closes when the user comes back
 * to it.
 */
public class WeiXinHandlerActivity extends Activity {

    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Back from the messenger app: the share is over.
        if (paused) {
            finish();
        }
    }
}
