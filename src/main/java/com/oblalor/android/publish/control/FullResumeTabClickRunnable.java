/*
 * Deferred task that taps the full-time resume tab, so the activity's own click handler selects
 * that form.
 */
package com.oblalor.android.publish.control;

final class FullResumeTabClickRunnable implements Runnable {
    final PubJianliTemplateActivity activity;

    FullResumeTabClickRunnable(PubJianliTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.hintTextView.performClick();
    }
}
