package com.oblalor.android.template.control;

import android.os.Message;

import com.oblalor.android.StringIds;
import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.lib.debug.NetworkUtil;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

class TemplateActivity$7 extends RequestHandler {

    final TemplateActivity activity;

    // 获取用户上传简历信息
    TemplateActivity$7(TemplateActivity templateactivity) {
        activity = templateactivity;
    }

    public void onComplete(ServiceRequest request) {
        if (activity.isFinishing()) {
            return;
        }
        if (request != null && request.resultCode == 0) {
            InputStream stream = (InputStream) request.responseStream;
            String mStrStream = StreamUtils.readString(stream);
            // The string is read before this null check, and the dialog does not stop the parsing
            // below.
            if (stream == null) {
                // 获取简历信息不成功！
                activity.showConfirmErrorDialog(10010, "\u83b7\u53d6\u7b80\u5386\u4fe1\u606f\u4e0d\u6210\u529f\uff01");
            }
            try {
                JSONObject jObject = new JSONObject(mStrStream);
                // A null Code means success: the same stream is rewound and parsed again as a jobs
                // response, so the stream must support reset.
                if (jObject.isNull("Code")) {
                    stream.reset();
                    ActionResult result = JsonResponseParser.parseJobsResponse(stream);
                    Message msg = new Message();
                    // Message 13 carries the ActionResult to the activity handler.
                    msg.what = 13;
                    msg.obj = result;
                    activity.mHandler.sendMessage(msg);
                } else {
                    // A non-null Code is treated as an error and its Message text is shown with
                    // code 10009.
                    String Message = jObject.getString("Message");
                    activity.showConfirmErrorDialog(10009, Message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Errors are shown only while the device reports a connection; otherwise nothing is
            // displayed.
            if (NetworkUtil.isConnected(activity.mContext)) {
                if (request.resultCode == 3
                        || request.resultCode == 1) {
                    activity.showConfirmErrorDialog(10010,
                            activity.getResources().getString(StringIds.network_error));
                } else {
                    activity.showAlertErrorDialog(10009,
                            activity.getResources().getString(StringIds.request_failed));
                }
            }
        }
    }
}
