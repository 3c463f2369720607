package com.oblalor.android.control;

/**
 * Shows the server's own message, then closes the screen.
 */
final class TimesServerErrorRunnable implements Runnable {
    final PrecontractTimesCallback owner;
    final String message;

    TimesServerErrorRunnable(PrecontractTimesCallback owner, String s) {
        this.owner = owner;
        message = s;
    }

    @Override
    public final void run() {
        owner.activity.toast(message);
        owner.activity.finish();
    }
}
