/*
 * Handles the completed commercial request: on success it caches the raw JSON in the "action"
 * preferences and parses it; on failure it parses the last cached copy. Either way the listener
 * receives the resulting ActionList.
 */
package com.oblalor.android.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalor.android.GJApplication;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

/**
 * 运营数据获取完成后的回调.
 */
final class ActionJsonCallback implements CompletionListener {
    final ActionResultListener callback;

    ActionJsonCallback(ActionResultListener listener) {
        super();
        callback = listener;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        Context context = GJApplication.getInstance();
        SharedPreferences configAction = context.getSharedPreferences(
                "action", 0);
        // resultCode 0 counts as success; any other code uses the cache.
        if (request.resultCode == 0) {
            String json = StreamUtils.readString((InputStream) request.responseStream);
            SharedPreferences.Editor editor = configAction.edit();
            //缓存json
            editor.putString("actionJson", json);
            editor.commit();
            ActionList data = ActionList.parse(json);
            callback.onActionResult(data);
        } else {
            //读取缓存数据
            String json = configAction.getString("actionJson", null);
            ActionList data = ActionList.parse(json);
            callback.onActionResult(data);
        }
    }
}
