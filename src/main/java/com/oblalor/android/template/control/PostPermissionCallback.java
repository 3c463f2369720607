/*
 * Handles the server's answer on whether the user may post. A readable reply is parsed as JSON,
 * and its "Code" field picks the path. Code 0 marks the user as having a company, resets the form
 * to template type 0 and goes on to fetch the resume position config. Codes -1, -10 and -20 show
 * the server's "Detail" text, and any other code, including an unparsable one, shows a generic
 * failure. Transport failures open a confirm dialog whose text depends on the result code.
 */
package com.oblalor.android.template.control;

import android.view.View;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.debug.BitmapUtil;
import com.oblalor.android.StringIds;

import java.io.InputStream;

import org.json.JSONObject;

class PostPermissionCallback extends RequestHandler {

    final TemplateActivity activity;

    PostPermissionCallback(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(ServiceRequest request) {
        try {
            // The posting dialog is dismissed before any other check, even when the activity is
            // finishing; dismissDialog throws if that dialog was never shown, which is why the
            // call is wrapped.
            activity.dismissDialog(TemplateActivity.DLG_ID_POSTING);
        } catch (Exception e) {
        }

        if (activity.isFinishing()) {
            return;
        }
        // Code: 0 可以发帖；-1、-10、-20 显示服务端返回的 Detail
        if (request != null && request.resultCode == 0) {
            InputStream is = (InputStream) request.responseStream;
            // A success result with no body is handled like a network error, with a retry option
            // through mRetryPostListener.
            if (is == null) {
                activity.showConfirmDialog(
                        activity.getResources().getString(StringIds.error_dialog_title),
                        activity.getResources().getString(StringIds.network_error_message),
                        activity.mRetryPostListener, null);
                return;
            }
            String responseStr = StreamUtils.readString(is);
            try {
                JSONObject object = new JSONObject(responseStr);
                String code_value = object.optString("Code");
                String detail = object.optString("Detail");
                // A missing or non-numeric "Code" becomes -100, which falls through to the default
                // branch.
                int code = BitmapUtil.parseInt(code_value, -100);
                switch (code) {
                case 0:
                    AppDataUtil.setHasCompany(activity.mContext, true);

                    // Order matters: the progress bar appears, the template type is reset to 0 and
                    // the old template views are cleared before doGetPostResumePosition starts the
                    // next request.
                    activity.showProgressBar();
                    activity.template_type = 0;
                    activity.mTemplateView.removeAllViews();

                    activity.nofree_Publish.setVisibility(View.VISIBLE);
                    activity.free_Publish.setText("\u514d\u8d39\u53d1\u5e03");

                    activity.titleTextView.setText("\u586b\u5199\u4fe1\u606f");
                    activity.doGetPostResumePosition();
                    break;
                case -1:
                case -10:
                case -20:
                    activity.showAlertErrorDialog(TemplateActivity.DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET, detail);
                    break;
                default:
                    activity.showAlertErrorDialog(TemplateActivity.DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET,
                            activity.getResources().getString(StringIds.request_failed_message));
                    break;
                }
            } catch (Exception e) {
                // JSON errors are only printed, so a malformed body leaves the posting dialog
                // closed and shows nothing further.
                e.printStackTrace();
            }
        } else {
            // Result codes 3 and 1 get the network-error message; every other failure code gets
            // the request-failed message.
            if (request.resultCode == 3
                    || request.resultCode == 1) {
                // 打开框并给出错误提示
                activity.showConfirmErrorDialog(TemplateActivity.DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET,
                        activity.getResources().getString(StringIds.network_error_message));
            } else {
                activity.showConfirmErrorDialog(TemplateActivity.DIALOG_PUBLISH_CREATE_COMPANY_POST_NONET,
                        activity.getResources().getString(StringIds.request_failed_message));
            }
        }
    }
}
