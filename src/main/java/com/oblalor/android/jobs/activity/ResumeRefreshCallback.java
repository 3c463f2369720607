/*
 * Handles the reply to a resume refresh request. The progress dialog is closed first, even if the
 * activity is finishing. A failed request then toasts the message of a RefreshResult with flag -3,
 * and a successful one is parsed from the stream. A parsed flag of 0 disables the refresh button
 * and greys its icon and text, and any parsed result has its message toasted.
 */
package com.oblalor.android.jobs.activity;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.data.model2.RefreshResult;
import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

final class ResumeRefreshCallback extends RequestHandler {
    final MyResumeDetailActivity activity;

    ResumeRefreshCallback(MyResumeDetailActivity activitySet) {
        super();
        this.activity = activitySet;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        activity.dismissProgressDialog();
        // A null request stops here after the dialog is closed, with no toast.
        if (!activity.isFinishing() && request != null) {
            RefreshResult refreshResult = null;
            if (request == null || request.resultCode != 0) {
                refreshResult = new RefreshResult();
                refreshResult.refreshFlag = -3;
                activity.toast(refreshResult.getMessage());
            } else {
                ClientApplication.getErrorReporter().recordUserTrace(241);
                InputStream stream = (InputStream) request.responseStream;
                // With code 0 but no stream, no result is parsed and nothing is toasted.
                if (stream != null) {
                    refreshResult = RefreshResult.parse(stream);
                    if (refreshResult != null && refreshResult.refreshFlag == 0) {
                        activity.refreshButton.setEnabled(false);
                        activity.refreshButton.setFocusable(false);
                        activity.refreshImage.setImageResource(R.drawable.ic_expand_menu_refresh_pressed);
                        activity.refreshText.setTextColor(activity.getResources().getColorStateList(R.color.refresh_gray));
                    }
                    if (refreshResult != null) {
                        activity.toast(refreshResult.getMessage());
                    }
                }
            }
        }
    }
}
