/*
 * Runnable that, when run, passes the text fixed at construction to the activity's toast method.
 */
package com.oblalor.android.publish.control;

final class ToastRunnable implements Runnable {
    final PubBaseTemplateActivity activity;
    final String text;

    ToastRunnable(PubBaseTemplateActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public final void run() {
        this.activity.toast(this.text);
    }
}
