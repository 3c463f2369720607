/*
 * Posted for a non-zero errCode in the submit reply; it dismisses the progress dialog and shows
 * the server's msg text as given.
 */
package com.oblalor.android.control;

final class SubmitServerErrorRunnable implements Runnable {
    final PrecontractSubmitCallback owner;
    final String message;

    SubmitServerErrorRunnable(PrecontractSubmitCallback owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void run() {
        owner.activity.dismissProgressDialog();
        owner.activity.toast(message);
    }
}
