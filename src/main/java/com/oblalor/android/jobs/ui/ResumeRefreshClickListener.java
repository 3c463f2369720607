/*
 * Handles a refresh click by posting a ResumeRefreshTask for the row position to the adapter's
 * handler, so the work runs later on that handler's thread instead of inside the click.
 */
package com.oblalor.android.jobs.ui;

import android.view.View;

final class ResumeRefreshClickListener implements View.OnClickListener {
    final MyResumeAdapter adapter;
    final int position;

    ResumeRefreshClickListener(MyResumeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.handler.post(new ResumeRefreshTask(this.adapter, this.position));
    }
}
