/*
 * Runnable that refreshes the resume at a stored position through the adapter's resumeData,
 * logging a tracking event first. It does nothing when resumeData is null.
 */
package com.oblalor.android.jobs.ui;

import com.oblalor.android.lib.debug.DisplayUtil;

final class ResumeRefreshTask implements Runnable {
    ResumeRefreshTask(final MyResumeAdapter host, final int pos) {
        this.host = host;
        this.position = pos;
    }

    final MyResumeAdapter host;

    final int position;

    @Override
    public final void run() {
        if (host.resumeData != null) {
            DisplayUtil.trackEvent("UserCenter_bn_refreshResume");
            host.resumeData.refreshResume(position);
        }
    }
}
