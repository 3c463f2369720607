/*
 * Handles the response to the request for the list of feedback types. onHttpComplete passes on to
 * the base handler only while the activity is not finishing, and onComplete does nothing in that
 * case either. With result code 0 and a body, it parses the body into the activity's typeList,
 * hands a non-empty list to the spinner adapter, hides the loading layout and shows the opinion
 * layout. On any other result it hides the loading layout and shows a retry-or-cancel dialog whose
 * listeners keep a reference back to this callback.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;

final class FeedBackListCallback extends RequestHandler {
    final FeedBackActivity activity;

    FeedBackListCallback(FeedBackActivity feedBackActivity) {
        activity = feedBackActivity;
    }

    @Override
    public final void onHttpComplete(ServiceRequest request) {
        if (!activity.isFinishing())
            super.onHttpComplete(request);
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!activity.isFinishing()) {
            if ((request.resultCode == 0) && (request.responseStream != null)) {
                String body = StreamUtils.readString((InputStream) request.responseStream);
                // typeList is replaced even when parsing yields null or an empty list; the adapter
                // is then not updated and keeps whatever it held before.
                activity.typeList = activity.parseFeedbackTypes(body);
                if ((activity.typeList != null) && (activity.typeList.size() > 0)) {
                    String[] labels = new String[activity.typeList.size()];
                    int i = 0;
                    while (true) {
                        int count = activity.typeList.size();
                        if (i >= count)
                            break;
                        String label = ((FeedBackItem) activity.typeList.get(i)).label;
                        labels[i] = label;
                        i = 1 + i;
                    }
                    FeedBackSpinnerAdapter typeAdapter = activity.typeAdapter;
                    typeAdapter.setContents(activity.typeList);
                }
                activity.typeLayout.setVisibility(View.GONE);
                activity.opinionLayout.setVisibility(View.VISIBLE);
            } else {
                activity.typeLayout.setVisibility(View.GONE);
                FeedBackListRetryListener retryListener = new FeedBackListRetryListener(this);
                FeedBackListCancelListener cancelListener = new FeedBackListCancelListener(this);
                activity.showConfirmDialog("联网失败", "获取用户反馈意见列表失败", retryListener, cancelListener);
            }
        }
    }
}
