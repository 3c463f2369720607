/*
 * Posted for a non-zero errCode in the times reply; it shows the server's msg text and then
 * finishes the activity.
 */
package com.oblalor.android.control;

final class TimesServerErrorRunnable implements Runnable {
    final PrecontractTimesCallback owner;
    final String message;

    TimesServerErrorRunnable(PrecontractTimesCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.activity.toast(message);
        owner.activity.finish();
    }
}
