/*
 * Re-enables onOffButton when ResumePrivacyCallback got a null request, leaving resumeStatus and
 * the texts unchanged.
 */
package com.oblalor.android.jobs.activity;

final class ResumePrivacyNullRunnable implements Runnable {
    final ResumePrivacyCallback outer;

    ResumePrivacyNullRunnable(ResumePrivacyCallback callback) {
        this.outer = callback;
    }

    @Override
    public final void run() {
        outer.activity.onOffButton.setClickable(true);
    }
}
