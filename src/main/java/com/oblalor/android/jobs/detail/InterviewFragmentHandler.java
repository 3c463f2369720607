/*
 * Runs on the handler's looper. For message 0 it copies the refreshed phone and person fields into
 * the fragment's text views, rebuilds the list rows, marks the comment as sent on the activity and
 * posts a RatingRefresher to the UI thread; other codes are ignored.
 */
package com.oblalor.android.jobs.detail;

import android.os.Handler;
import android.os.Message;

final class InterviewFragmentHandler extends Handler {
    final InterviewFragment fragment;

    InterviewFragmentHandler(InterviewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                this.fragment.phoneText.setText(this.fragment.jobInfo.getField("phone"));
                this.fragment.personText.setText(this.fragment.jobInfo.getField("person"));
                this.fragment.refreshItems();
                this.fragment.activity.setCommentSent(true);
                this.fragment.activity.runOnUiThread(new RatingRefresher(this.fragment));
            }
        }
    }
}
