/*
 * Turns the "store_list" reply into handler messages for ServiceShopFragment. A successful reply
 * is read once as JSON. With a Code field, its Message is toasted and 261 is posted; without one,
 * the stream is rewound and posted whole as message 262 so the handler can parse it. Parse errors
 * also post 261, and network or other failures post 261 with an alert.
 */
package com.oblalor.android.fragment;

import android.os.Message;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class StoreListCallback extends RequestHandler {
    final ServiceShopFragment fragment;
    /**
     * The offset given to loadStoreList: 0 for the initial load and the refresh, or the
     * incremented pageIndex from loadMore.
     */
    final int page;

    StoreListCallback(ServiceShopFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!fragment.activity.isFinishing()) {

            if (request != null && request.resultCode == 0) {
                InputStream stream = (InputStream) request.responseStream;
                String result = StreamUtils.readString(stream);
                try {
                    JSONObject data = new JSONObject(result);
                    if (!data.isNull("Code")) {
                        String message = data.getString("Message");
                        fragment.activity.toast(message);
                        Message msg = fragment.handler.obtainMessage(
                                261, 0, 0, null);
                        fragment.handler.sendMessage(msg);
                    } else {
                        // readString left the stream at its end; resetting lets the handler read
                        // it again, and a failed reset goes to the catch and posts 261.
                        stream.reset();
                        // arg1 carries resultCode, always 0 on this path, and arg2 carries the
                        // page; sendToTarget queues the message, so the stream is parsed later on
                        // the handler's looper.
                        fragment.handler.obtainMessage(
                                262, request.resultCode, page, stream).sendToTarget();
                    }
                } catch (Exception e) {
                    fragment.handler.obtainMessage(261, 0, 0, null).sendToTarget();
                }
            } else if (request.resultCode == -2
                    || request.resultCode == -3) {
                if (!fragment.activity.isFinishing()) {
                    Message msg = fragment.handler
                        .obtainMessage(261, 0, 0,
                            null); // 请求失败
                    fragment.handler.sendMessage(msg);
                    fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            }
            else {
                if (!fragment.activity.isFinishing()) {
                    Message msg = fragment.handler
                            .obtainMessage(261, 0, 0,
                                    null); // 请求失败
                    fragment.handler.sendMessage(msg);
                    fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            }
        }
    }
}
