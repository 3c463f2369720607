/*
 * Re-enables onOffButton after ResumePrivacyCallback caught an exception while handling the reply,
 * so the toggle can be tried again.
 */
package com.oblalor.android.jobs.activity;

final class ResumePrivacyErrorRunnable implements Runnable {
    final ResumePrivacyCallback outer;

    ResumePrivacyErrorRunnable(ResumePrivacyCallback callback) {
        this.outer = callback;
    }

    @Override
    public final void run() {
        outer.activity.onOffButton.setClickable(true);
    }
}
