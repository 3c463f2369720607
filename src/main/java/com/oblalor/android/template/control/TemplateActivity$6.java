package com.oblalor.android.template.control;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.StringIds;
import com.oblalor.android.lib.debug.NumberUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

class TemplateActivity$6 extends RequestHandler {

    final TemplateActivity activity;
    final boolean isUpdate;

    TemplateActivity$6(TemplateActivity templateactivity, boolean flag) {
        activity = templateactivity;
        isUpdate = flag;
    }

    public void onComplete(ServiceRequest request) {
        // isUpdate false drives the visible flow with dialogs; isUpdate true only refreshes the
        // stored company and phone flags quietly.
        if (!isUpdate) {
            if (activity.isFinishing()) {
                activity.closeProgressBar();
                return;
            }
            if (request != null && request.resultCode == 0) {
                InputStream in_stream = (InputStream) request.responseStream;
                if (in_stream == null) {
                    activity.closeProgressBar();
                    activity.showAlertErrorDialog(10003, activity.getResources().getString(StringIds.request_failed));
                    return;
                }
                String json_str = StreamUtils.readString(in_stream);
                try {
                    JSONObject json_obj = new JSONObject(json_str);
                    String code = json_obj.optString("Code");
                    String detail = json_obj.optString("Detail");
                    // A missing or non-numeric Code becomes -100 and falls to the default
                    // request-failed dialog.
                    int r = NumberUtil.parseIntOrDefault(code, -100);
                    switch (r) {
                        // -3 means no company yet, so the company-building step starts and the
                        // progress bar stays open.
                        case -3:
                            AppDataUtil.setHasCompany(activity.mContext, false);
                            activity.initBuildCompany();
                            break;
                        // -2 marks the phone as unset before showing the server detail.
                        case -2:
                            activity.closeProgressBar();
                            AppDataUtil.setHasPhone(activity.mContext, "0");
                            activity.showAlertErrorDialog(10003, detail);
                            break;
                        case -1:
                        case -10:
                            activity.closeProgressBar();
                            activity.showAlertErrorDialog(10003, detail);
                            break;
                        // 0 records that a company exists and continues to fetch the resume
                        // position data.
                        case 0:
                            AppDataUtil.setHasCompany(activity.mContext, true);
                            activity.doGetPostResumePosition();
                            break;
                        default:
                            activity.closeProgressBar();
                            activity.showAlertErrorDialog(10003,
                                    activity.getResources().getString(StringIds.request_failed));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (request.resultCode == 3 || request.resultCode == 1) {
                activity.closeProgressBar();
                activity.showConfirmErrorDialog(10004, activity.getResources().getString(StringIds.network_error));
            } else {
                activity.closeProgressBar();
                activity.showAlertErrorDialog(10003, activity.getResources().getString(StringIds.request_failed));
            }
        } else {
            // Any failure in update mode is dropped silently, with no dialog and no progress bar
            // change.
            if (activity.isFinishing() || request == null || request.resultCode != 0) {
                return;
            }
            InputStream in_stream = (InputStream) request.responseStream;
            if (in_stream == null) {
                return;
            }
            String json_str = StreamUtils.readString(in_stream);
            try {
                JSONObject json_obj = new JSONObject(json_str);
                String code = json_obj.optString("Code");
                String detail = json_obj.optString("Detail");
                int r = NumberUtil.parseIntOrDefault(code, -100);
                switch (r) {
                    case -3:
                        AppDataUtil.setHasCompany(activity.mContext, false);
                        break;
                    case -2:
                        AppDataUtil.setHasPhone(activity.mContext, "0");
                        break;
                    case 0:
                        AppDataUtil.setHasCompany(activity.mContext, true);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
