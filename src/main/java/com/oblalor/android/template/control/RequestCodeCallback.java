/*
 * Handles the reply to the template-info request that was tagged with the activity's current
 * request code. On success it parses the reply, stores it under a key and starts the handler chain
 * that builds the form. Failures close the progress bar and show an error dialog.
 */
package com.oblalor.android.template.control;

import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.StringIds;

class RequestCodeCallback extends RequestHandler {

    final TemplateActivity activity;

    RequestCodeCallback(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(ServiceRequest request) {
        // Only the reply whose userData equals mRequestCode is handled, so replies to earlier
        // requests are ignored.
        if (activity.isFinishing()
                || request == null || request.userData == null || !request.userData.equals(activity.mRequestCode)) {
            return;
        }

        if (request.resultCode == 0) {
            // parseInfoAndStoreWithKey returns the storage key, and that key is kept on the
            // activity for the later preset-data lookup in MSG_START_INITDATA.
            activity.key = activity.parseInfoAndStoreWithKey(request);
            if (activity.key == null || activity.key.equals("")) {
                // 打开框并给出错误提示
                activity.closeProgressBar();
                activity.showAlertErrorDialog(TemplateActivity.DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE, activity.getResources()
                        .getString(StringIds.request_failed_message));
            } else {
                // MSG_START_GET_TEMPLATE_OVER leads on to MSG_START_INITDATA and then
                // MSG_REQUEST_TEMPLATE in TemplateMessageHandler.
                activity.mHandler.sendEmptyMessage(TemplateActivity.MSG_START_GET_TEMPLATE_OVER);
            }
        } else {
            // Result codes 3 and 1 show a confirm dialog with the network message; other codes
            // show an alert with the request-failed message.
            if (request.resultCode == 3
                    || request.resultCode == 1) {
                // 打开框并给出错误提示
                activity.closeProgressBar();
                activity.showConfirmErrorDialog(TemplateActivity.DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NONET,
                        activity.getResources().getString(StringIds.network_error_message));
            } else {
                activity.closeProgressBar();
                activity.showAlertErrorDialog(TemplateActivity.DIALOG_PUBLISH_GET_TEMPLATES_ERROR_NORESPONSE, activity.getResources()
                        .getString(StringIds.request_failed_message));
            }
        }
    }
}
