/*
 * Handles the reply to a template-info request without checking a request code. On success it
 * stores the parsed reply under a key and starts the handler chain that builds the form. An empty
 * key or any failure code closes the progress bar and shows a confirm dialog with the
 * network-error message. Replies with no body or a non-stream body are dropped silently.
 */
package com.oblalor.android.template.control;

import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.StringIds;

import java.io.InputStream;

class TemplateInfoCallback extends RequestHandler {

    final TemplateActivity activity;

    TemplateInfoCallback(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(ServiceRequest request) {
        if (activity.isFinishing()) {
            return;
        }
        // A null request does nothing at all, so the progress bar stays on screen.
        if (request != null) {
            if (request.responseStream == null) {
                return;
            }
            if (!(request.responseStream instanceof InputStream)) {
                return;
            }
            if (request.resultCode == 0) {
                // The returned key is what MSG_START_INITDATA later uses to look up preset data.
                activity.key = activity.parseInfoAndStoreWithKey(request);
                if (activity.key == null || activity.key.equals("")) {
                    // 打开框并给出错误提示
                    activity.closeProgressBar();
                    activity.showConfirmErrorDialog(TemplateActivity.DIALOG_PUBLISH_GET_TEMPLATE_JIANLI,
                            activity.getResources().getString(StringIds.network_error_message));
                    return;
                } else {
                    // This starts the chain MSG_START_GET_TEMPLATE_OVER, then MSG_START_INITDATA,
                    // then MSG_REQUEST_TEMPLATE.
                    activity.mHandler.sendEmptyMessage(TemplateActivity.MSG_START_GET_TEMPLATE_OVER);
                }
            } else {
                // 打开框并给出错误提示
                activity.closeProgressBar();
                activity.showConfirmErrorDialog(TemplateActivity.DIALOG_PUBLISH_GET_TEMPLATE_JIANLI,
                        activity.getResources().getString(StringIds.network_error_message));
                return;
            }
        }
    }

}
