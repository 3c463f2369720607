/*
 * Handles the reply to a request for one resume in DeliveredResumeFragment and reports through
 * that fragment's handler. Every failure posts code 32 with no payload, alongside a network or
 * maintenance alert, or the server's Message as a toast. A successful body without a Code field is
 * rewound and posted as code 33 with the raw stream and the list position, so parsing is left to
 * the receiver. Replies that arrive after the fragment is destroyed are dropped.
 */
package com.oblalor.android.jobs.detail;

import android.os.Message;

import com.oblalor.android.lib.debug.StreamUtils;
import com.oblalor.android.lib.http.RequestHandler;
import com.oblalor.android.lib.http.ServiceRequest;

import java.io.InputStream;

import org.json.JSONObject;

final class PageLoadCallback extends RequestHandler {
    final DeliveredResumeFragment fragment;

    /**
     * List position of the requested item, returned to the handler as arg2 of code 33.
     */
    final int position;

    PageLoadCallback(final DeliveredResumeFragment fragment,
            final int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onComplete(final ServiceRequest response) {
        if (this.fragment.destroyed) {
            return;
        }
        // The fragment's destroyed flag is checked first, then the activity's isFinishing before
        // each alert.
        if ((response == null) || (response.resultCode != 0)) {
            // A null response gets past the first test and falls through to the server dialog.
            if ((response != null)
                    && ((response.resultCode == -2) || (response.resultCode == -3))) {
                if (!this.fragment.wantedJob.isFinishing()) {
                    final Message message = this.fragment.handler
                            .obtainMessage(32, 0, 0,
                                    null);
                    this.fragment.handler.sendMessage(message);
                    this.fragment.wantedJob.showAlertDialog("抱歉，您的网络无法连通，请检查网络设置后重试！");
                }
            } else {
                if (!this.fragment.wantedJob.isFinishing()) {
                    final Message message = this.fragment.handler
                            .obtainMessage(32, 0, 0,
                                    null);
                    this.fragment.handler.sendMessage(message);
                    this.fragment.wantedJob.showAlertDialog("抱歉，服务器正在维护，请您稍后重试。");
                }
            }
        } else {
            final InputStream in = (InputStream) response.responseStream;
            final String jsonData = StreamUtils.readString(in);
            try {
                final JSONObject jsonObj = new JSONObject(jsonData);
                // A present, non-null Code marks a server error; its Message is shown as a toast.
                if (!jsonObj.isNull("Code")) {
                    final String errorString = jsonObj.getString("Message");
                    this.fragment.wantedJob.toast(errorString);
                    final Message message = this.fragment.handler
                            .obtainMessage(32, 0, 0,
                                    null);
                    this.fragment.handler.sendMessage(message);
                } else {
                    // Rewinds the stream so the receiver of code 33 reads the body from its start;
                    // a failed reset falls into the catch and posts 32.
                    in.reset();
                    this.fragment.handler
                            .obtainMessage(33,
                                    response.resultCode, this.position, in)
                            .sendToTarget();
                }
            } catch (final Exception e) {
                // Parse and reset failures are logged, then reported like any other failure.
                e.printStackTrace();
                final Message message = this.fragment.handler
                        .obtainMessage(32, 0, 0,
                                null);
                this.fragment.handler.sendMessage(message);
            }
        }
    }
}
