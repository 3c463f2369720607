/*
 * Re-enables MyResumeDetailActivity's onOffButton once ResumePrivacyCallback has handled a reply,
 * whatever its outcome.
 */
package com.oblalor.android.jobs.activity;

final class ResumePrivacyDoneRunnable implements Runnable {
    final ResumePrivacyCallback outer;

    ResumePrivacyDoneRunnable(ResumePrivacyCallback callback) {
        this.outer = callback;
    }

    @Override
    public final void run() {
        outer.activity.onOffButton.setClickable(true);
    }
}
