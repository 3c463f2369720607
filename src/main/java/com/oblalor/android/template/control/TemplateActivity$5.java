package com.oblalor.android.template.control;

import android.text.TextUtils;

import com.oblalor.android.AppDataUtil;
import com.oblalor.android.StringIds;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.template.data.GJStoreCategoryList;

import java.io.InputStream;

class TemplateActivity$5 extends RequestHandler {

    final TemplateActivity activity;

    TemplateActivity$5(TemplateActivity templateactivity) {
        activity = templateactivity;
    }

    public void onComplete(ServiceRequest request) {
        // If the activity is closing, only the progress bar is cleared and the response is
        // ignored.
        if (activity.isFinishing()) {
            activity.closeProgressBar();
            return;
        }
        if (request != null && request.resultCode == 0) {
            String json_str = StreamUtils.readString((InputStream) request.responseStream);
            try {
                // An empty body stops the chain without closing the progress bar; the list is
                // cached only when it has items, but templates load whenever the body is not
                // empty.
                if (!TextUtils.isEmpty(json_str)) {
                    GJStoreCategoryList list = new GJStoreCategoryList(json_str);
                    if (list.getItems() != null) {
                        AppDataUtil.saveToCache("StoreCategoryList", list);
                    }
                    activity.doGetPostTemplates();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            activity.closeProgressBar();
            activity.showAlertDialog(activity.getResources().getString(StringIds.network_error));
        }
    }
}
