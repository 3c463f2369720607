/*
 * Handles the response that loads the user's resumes before applying. It first closes the progress
 * dialog. With no resumes in the parsed result, it prompts the user to create one. Otherwise it
 * stores the result in jobList and replaces any open dialog with a new resume picker. A failed
 * request shows a network-error alert.
 */
package com.oblalor.android.jobs.activity;

import java.io.InputStream;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.jobs.R;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

final class ResumeLoadCallback extends RequestHandler
{

    /**
     * 父节点
     */
    final PostDetailActivity activity;

    ResumeLoadCallback(PostDetailActivity postDetailActivity)
    {
        activity = postDetailActivity;
    }

    @Override
    public final void onComplete(ServiceRequest request)
    {
        if (!activity.isFinishing())
        {
            activity.dismissProgressDialog();
            if (request.resultCode == 0)
            {
                ActionResult result = JsonResponseParser.parseJobsResponse((InputStream) request.responseStream);
                // A null result, a null list and an empty list all lead to the same create-resume
                // prompt.
                if ((result == null) || (result.resumes == null) || (result.resumes.isEmpty()))
                {
                    activity.showConfirmDialog("免费创建简历", "您还没有任何简历，快去创建吧！", new CreateResumeConfirmListener(this), new CreateResumeCancelListener(this));
                }
                else
                {
                    activity.jobList = result;
                    // Any earlier dialog is closed first so only one picker is shown; if closing
                    // throws, the activity is finished.
                    if (activity.dialog != null) {
                        try
                        {
                            activity.dialog.dismiss();
                        } catch (Exception e) {
                            activity.finish();
                        }
                    }
                    activity.dialog = activity.createResumeDialog();
                    activity.dialog.show();
                }
            } else {
                activity.showAlertDialog("提示", activity.getString(R.string.networknoresponse), new AlertDismissListener(this));
            }
        }
    }
}
