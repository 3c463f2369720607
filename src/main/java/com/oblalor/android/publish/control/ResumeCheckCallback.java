package com.oblalor.android.publish.control;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.oblalor.android.StringIds;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ApiResult;

/**
 * Checks, when the resume form loads, whether the user may create a resume here. An old user is
 * sent to my resumes by a dialog; a new user is left to fill in the form.
 */
final class ResumeCheckCallback extends RequestHandler {
    final PubBaseTemplateActivity activity;

    ResumeCheckCallback(PubBaseTemplateActivity activity, Class responseClass) {
        super(responseClass);
        this.activity = activity;
    }

    @Override
    public final void onApiResult(ApiResult result) {
        // Nothing happens if the activity is finishing, so no dialog is shown on a closing screen.
        if (result.isValid() && !this.activity.isFinishing()) {
            String body = result.getBodyString();
            if (!TextUtils.isEmpty(body))
                try {
                    // A missing "new_resume" also reads as 0, so that case shows the dialog as
                    // well.
                    if (new JSONObject(body).optInt("new_resume") == 0) {
                        this.activity.showConfirmDialog(this.activity.getResources().getString(StringIds.resumeDialogTitle), this.activity.getResources().getString(StringIds.resumeDialogMessage), new ResumeCheckFinishListener(this), new MyResumeClickListener(this))
                                .setOnCancelListener(new ResumeCheckCancelListener(this));
                        // The button labels are set after the dialog is shown, so they replace its
                        // defaults.
                        this.activity.setDialogRightButtonText("取消");
                        this.activity.setDialogLeftButtonText("去我的简历");
                        return;
                    } else {
                        // A new user fills in the form; it is sent only from its own buttons.
                        return;
                    }
                } catch (JSONException e) {
                    // On a parse error or empty body nothing further happens; the post is not
                    // started.
                    e.printStackTrace();
                }
            return;
        }
    }
}
