/*
 * Deferred task that taps the part-time resume tab, so the activity's own click handler selects
 * that form.
 */
package com.oblalor.android.publish.control;

final class PartResumeTabClickRunnable implements Runnable {
    final PubJianliTemplateActivity activity;

    PartResumeTabClickRunnable(PubJianliTemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.tipTextView.performClick();
    }
}
