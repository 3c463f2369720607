/*
 * Completion handler for a resume refresh request. It dismisses the progress dialog, then on
 * success reads the JSON reply for a tip to toast. On failure it restores the list and shows an
 * error dialog instead. Result code 0 counts as success. Codes -2 and -3 give the network message,
 * and any other code gives the maintenance message.
 */
package com.oblalor.android.jobs.detail;

import android.text.TextUtils;

import com.oblalor.android.ClientApplication;
import com.oblalor.android.lib.debug.Logger;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

/**
 * Handles a resume refresh reply, showing the server's description as a toast when it sends a
 * refresh flag.
 */
final class WantedJobsRefreshCallback extends RequestHandler {
    /**
     * Fragment whose activity shows the dialogs and toasts, and whose list is redrawn on failure.
     */
    final WantedJobsFragment fragment;

    WantedJobsRefreshCallback(final WantedJobsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(final ServiceRequest response) {
        // Nothing happens, not even dismissing the progress dialog, once the activity is
        // finishing.
        if (this.fragment.wantedJobActivity.isFinishing()) {
            return;
        }
        // Dismissed before any result check, so the dialog closes on success, on failure and for a
        // null response alike.
        this.fragment.wantedJobActivity.dismissProgressDialog();
        String tip = null;
        if (null != response) {
            // Recorded for every non-null reply, whether it succeeded or not.
            ClientApplication.getErrorReporter().recordUserTrace(241);
            final InputStream in = (InputStream) response.responseStream;
            if (0 == response.resultCode) {
                if (in != null) {
                    // The stream is read only for code 0 with a non-null stream. On the failure
                    // paths it is never read here.
                    final String jsonData = StreamUtils.readString(in);
                    Logger.info("GJRefreshResult",
                            "jsonData = " + jsonData);
                    if (!TextUtils.isEmpty(jsonData)) {
                        try {
                            final JSONObject jsonObj = new JSONObject(jsonData);
                            // "Desc" is read only when "refreshFlag" is present and non-null; a
                            // missing "Desc" throws and is swallowed, leaving no tip.
                            tip = !jsonObj.isNull("refreshFlag") ? jsonObj.getString("Desc") : null;
                        } catch (final Exception e) {
                        }
                    }
                }
            } else if ((response.resultCode != -2)
                    && (response.resultCode != -3)) {
                if (!this.fragment.wantedJobActivity.isFinishing()) {
                    // The empty layout is hidden and the list updated before the dialog appears,
                    // so the list behind the dialog shows its current content.
                    this.fragment.hideEmptyLayout();
                    WantedJobsFragment.updateList(this.fragment);
                    this.fragment.wantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            } else {
                // Codes -2 and -3 both reach this branch. For example, -3 shows the connectivity
                // message, while 500 would have shown the maintenance message.
                if (!this.fragment.wantedJobActivity.isFinishing()) {
                    this.fragment.hideEmptyLayout();
                    WantedJobsFragment.updateList(this.fragment);
                    this.fragment.wantedJobActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            }
            // tip is set only on the success path, so failures show a dialog and never a toast.
            if (tip != null) {
                this.fragment.wantedJobActivity.toast(tip);
            }
        }
    }
}
