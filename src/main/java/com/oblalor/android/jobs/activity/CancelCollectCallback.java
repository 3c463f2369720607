/*
 * Handles the server reply to a cancel-collect request from MyCollectActivity; nothing runs once
 * the activity is finishing. A zero resultCode with JSON status 0 toasts success, reloads the list
 * and leaves edit mode. A nonzero resultCode or status instead offers a confirm dialog whose
 * listener calls deleteCollects again with the same params.
 */
package com.oblalor.android.jobs.activity;

import android.view.View;

import com.oblalor.android.jobs.R;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;
import com.oblalor.android.lib.debug.StreamUtils;

import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

final class CancelCollectCallback extends RequestHandler {
    final MyCollectActivity activity;
    /**
     * Request parameters kept for a retry; when null, a failure shows no dialog at all.
     */
    final HashMap params;

    CancelCollectCallback(MyCollectActivity activitySet, HashMap newParams) {
        super();
        this.activity = activitySet;
        this.params = newParams;
    }

    @Override
    public final void onComplete(ServiceRequest request) {
        if (!activity.isFinishing()) {
            activity.dismissProgressDialog();
            if (request.resultCode != 0) {
                if (params != null) {
                    activity.showConfirmDialog("取消收藏失败！请重试。", new CollectRetryClickListener(this));
                }
            } else {
                if (request.responseStream != null
                        && request.responseStream instanceof InputStream) {
                    try {
                        String resultStatus = StreamUtils.readString(
                                (InputStream) request.responseStream);
                        JSONObject contentObj = new JSONObject(resultStatus);
                        String status = contentObj.getString("status");
                        String errMessage = contentObj.getString("errMessage");
                        // Both keys must exist and status must parse as an integer, so a missing
                        // errMessage or a status such as "ok" throws into the catch below, which
                        // shows nothing.
                        if (Integer.valueOf(status).intValue() == 0) {
                            activity.toast(activity.getString(R.string.cancel_collect_success));
                            activity.reloadFromStart();
                            activity.collectAdapter2.setEditable(false);
                            activity.updateEditButton();
                            activity.updateEmptyView();
                            // The delete bar follows collectAdapter's editable flag, and
                            // collectAdapter2's selection is emptied only after the views are
                            // refreshed.
                            activity.bottomDeleteLayout.setVisibility(
                                    activity.collectAdapter.isEditable() ? View.VISIBLE : View.GONE);
                            activity.collectAdapter2.getSelectedItems().clear();
                        } else if (params != null) {
                            activity.showConfirmDialog("取消收藏失败！请重试。", new CollectCancelRetryListener(this));
                        }
                    } catch (Exception e) {
                        // unreadable response is ignored
                    }
                }
            }
        }
    }
}
