/*
 * Handles the server reply to the delete request sent by ServiceShopFragment.deletePost. A JSON
 * reply carrying a Code field is shown as a toast. When Code is 0, the row is also dropped from
 * the adapter before the list or empty view is refreshed. Network and other failures hide the
 * loading view, refresh visibility and raise an alert.
 */
package com.oblalor.android.fragment;

import java.io.InputStream;

import org.json.JSONObject;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class DeletePostCallback extends RequestHandler {
    final ServiceShopFragment fragment;
    /**
     * Adapter position of the deleted post, as passed in by deletePost.
     */
    final int page;

    DeletePostCallback(ServiceShopFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!fragment.activity.isFinishing() && request != null) {

            // Dismissed before the result is inspected, so the dialog closes on every outcome
            // where the activity is still running.
            fragment.activity.dismissProgressDialog();
            if (request.resultCode == 0) {
                InputStream stream = (InputStream) request.responseStream;

                String result = StreamUtils.readString(stream);

                try {
                    JSONObject data = new JSONObject(result);
                    // A reply without Code, or JSON that fails to parse, ends silently with no
                    // toast.
                    if (!data.isNull("Code")) {
                        String msg = data.optString("Message");
                        if (data.optInt("Code") == 0) {
                            // The server message is replaced by a fixed "deleted successfully"
                            // text only when Code is 0.
                            msg = "删除成功！";
                            fragment.adapter.removeItem(page);
                        }
                        fragment.activity.toast(msg);
                        ServiceShopFragment.updateListVisibility(fragment);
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
