/*
 * Handles the reply to the "card" action sent by ServiceShopFragment.cardPost. After the progress
 * dialog is dismissed, a successful JSON reply with a Code field is toasted and message 261 is
 * posted to the fragment's handler. A reply without Code, or malformed JSON, ends with nothing
 * shown. Network results -2 and -3 and any other failure hide the loading view, refresh the list
 * or empty view and raise an alert.
 */
package com.oblalor.android.fragment;

import android.os.Message;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class ServiceShopRefreshCallback extends RequestHandler {
    final ServiceShopFragment fragment;

    ServiceShopRefreshCallback(ServiceShopFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        // Nothing is done once the host activity is finishing.
        if (!fragment.activity.isFinishing()) {
            fragment.activity.dismissProgressDialog();
            if (request != null && request.resultCode == 0) {
                InputStream stream = (InputStream) request.responseStream;
                String result = StreamUtils.readString(stream);
                try {
                    JSONObject data = new JSONObject(result);
                    if (!data.isNull("Code")) {
                        // getString throws when Message is missing, which lands in the empty catch
                        // with neither a toast nor a message.
                        String message = data.getString("Message");
                        fragment.activity.toast(message);
                        Message msg = fragment.handler.obtainMessage(
                                261, 0, 0, null);
                        fragment.handler.sendMessage(msg);
                    }
                } catch (Exception e) {

                }
            } else if (request.resultCode == -2
                    || request.resultCode == -3) {
                if (!fragment.activity.isFinishing()) {
                    fragment.hideLoadingView();
                    ServiceShopFragment.updateListVisibility(fragment);

                    fragment.activity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            }
            else {
                if (!fragment.activity.isFinishing()) {
                    fragment.hideLoadingView();
                    ServiceShopFragment.updateListVisibility(fragment);

                    fragment.activity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            }
        }
    }
}
