/*
 * Handles the reply to the job-list request sent by WantedJobsFragment.loadJobs and turns it into
 * handler messages. Transport failures and server error bodies post code 16, which redraws the
 * list with its current data and hides the loading layout, along with an alert or a toast. A body
 * without a Code field is parsed a second time as an ActionResult and posted as code 19, which
 * stores it and then posts 16 itself. Nothing is posted or shown while the activity is finishing.
 */
package com.oblalor.android.jobs.detail;

import android.os.Message;

import com.oblalor.android.api.JsonResponseParser;
import com.oblalor.android.jobs.model.ActionResult;
import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class ListLoadCallback extends RequestHandler {
    final WantedJobsFragment fragment;

    ListLoadCallback(final WantedJobsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onComplete(final ServiceRequest response) {
        if (this.fragment.wantedJobActivity.isFinishing()) {
            return;
        }
        // Dismissed on every path past the finishing check, whether the request succeeded or
        // failed.
        this.fragment.wantedJobActivity.dismissProgressDialog();
        if ((response == null) || (response.resultCode != 0)) {
            // A null response shows the maintenance message; -2 and -3 show the
            // network message, other codes the maintenance message.
            if ((response != null) && ((response.resultCode == -2) || (response.resultCode == -3))) {
                if (!this.fragment.wantedJobActivity.isFinishing()) {
                    final Message message = this.fragment.handler
                            .obtainMessage(16, 0, 0,
                                    null);
                    this.fragment.handler.sendMessage(message);
                    this.fragment.wantedJobActivity.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else {
                if (!this.fragment.wantedJobActivity.isFinishing()) {
                    final Message message = this.fragment.handler
                            .obtainMessage(16, 0, 0,
                                    null);
                    this.fragment.handler.sendMessage(message);
                    this.fragment.wantedJobActivity.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            }
        } else {
            // The body is read twice: once as text to look for an error Code, then, after reset,
            // by the jobs parser.
            final InputStream in = (InputStream) response.responseStream;
            final String jsonData = StreamUtils.readString(in);
            try {
                final JSONObject jsonObj = new JSONObject(jsonData);
                // isNull is true for an absent or JSON-null Code, so only a present, non-null Code
                // counts as a server error, whose Message is shown as a toast while the list is
                // only redrawn.
                if (!jsonObj.isNull("Code")) {
                    final String errorString = jsonObj.getString("Message");
                    this.fragment.wantedJobActivity.toast(errorString);
                    final Message message = this.fragment.handler
                            .obtainMessage(16, 0, 0,
                                    null);
                    this.fragment.handler.sendMessage(message);
                } else {
                    // Rewinds the stream that readString consumed; if the stream cannot reset, the
                    // IOException lands in the catch and the list is redrawn without new data.
                    in.reset();
                    final ActionResult result = JsonResponseParser
                            .parseJobsResponse(in);
                    // arg1 carries resultCode, which is always 0 on this branch; onJobListLoaded
                    // reads only obj.
                    final Message message = this.fragment.handler
                            .obtainMessage(
                                    19,
                                    response.resultCode, 0, result);
                    this.fragment.handler.sendMessage(message);
                }
            } catch (final Exception e) {
                // Covers malformed JSON, a missing Message and parser failures alike, all ending
                // in a plain redraw.
                final Message message = this.fragment.handler
                        .obtainMessage(16, 0, 0,
                                null);
                this.fragment.handler.sendMessage(message);
            }
        }
    }
}
