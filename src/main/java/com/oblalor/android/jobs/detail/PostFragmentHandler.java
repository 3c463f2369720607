/*
 * For message 0 it copies the phone and person fields of the fragment's current post into the text
 * views, rebuilds the rows through buildItems and refreshes the list. It then marks the comment as
 * sent on the activity and posts a RatingUpdater to the UI thread. Other message codes are
 * ignored.
 */
package com.oblalor.android.jobs.detail;

import android.os.Handler;
import android.os.Message;

final class PostFragmentHandler extends Handler {
    final JobPostFragment fragment;

    PostFragmentHandler(JobPostFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                this.fragment.phoneText.setText(this.fragment.jobInfo.getField("phone"));
                this.fragment.personText.setText(this.fragment.jobInfo.getField("person"));
                this.fragment.adapter.setContents(this.fragment.buildItems());
                this.fragment.adapter.notifyDataSetChanged();
                this.fragment.activity.setCommentSent(true);
                this.fragment.activity.runOnUiThread(new RatingUpdater(this.fragment));
            }
        }
    }
}
